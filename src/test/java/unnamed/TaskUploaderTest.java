package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lorrabex.coinbill.provider.CoinBillProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The task upload (BaseApiRequest in the shared wire format): the signed-in user's tasks go to
 * send_net_url, and the ones the server confirms come back.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskUploaderTest {

    @Test
    public void tasksOfTheSignedInUserGoUpAndComeBackConfirmed() throws Exception {
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        try {
            TestProcess.restart();
            Robolectric.setupContentProvider(CoinBillProvider.class, "com.daily.scratch.game.coinbillprovider");
            Context app = RuntimeEnvironment.getApplication();
            UserSession.getInstance(app).setFacebookUser("u1");
            TaskRecord mine = new TaskRecord();
            mine.taskId = "sign_in";
            mine.number = 20;
            mine.ntpTime = 1700000000000L;
            mine.userSource = "facebook";
            mine.userId = "u1";

            List<TaskRecord> confirmed = new ArrayList<>();
            new TaskUploader(new ListCallback() {
                @Override
                public void onItems(List<TaskRecord> items) {
                    confirmed.addAll(items);
                }

                @Override
                public void onItemsWithMessage(List<TaskRecord> items, String message) {
                    throw new AssertionError(message);
                }
            }).uploadTasks(Collections.singletonList(mine));

            JSONObject sent = server.await("/task/upload", 1, 10000).form();
            assertEquals("u1", sent.getJSONObject("basic").getString("user_id"));
            JSONObject task = sent.getJSONArray("tasks").getJSONObject(0);
            assertEquals("sign_in", task.getString("task_id"));
            assertEquals(mine.buildCacheKey(), task.getString("task_hex"));
            for (int i = 0; i < 100 && confirmed.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Collections.singletonList(mine), confirmed);
        } finally {
            server.stop();
        }
    }
}
