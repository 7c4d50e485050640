package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bridaro.scratch.BuySwitchDialog;
import com.bridaro.scratch.BuySwitchManager;
import com.bridaro.scratch.ClientConfig;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Failed requests: the A/B request moves to its backup host, and an event batch that could not
 * be sent is kept and sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFaultsTest {

    @Test
    public void abRequestFallsBackToTheBackupHost() throws Exception {
        StandInServer backup = new StandInServer(18767).start();
        try {
            backup.abConfigs.put(1002, new JSONObject().put("turntable", 3));
            AnalyticsTest.installProviders();
            assertNotNull("the backup host is asked", backup.await("/ab/config", 1, 15000));
            int id = ConfigCenter.getInstance().getSwitchValue(ClientConfig.SwitchKeys.turntableSwitchId);
            for (int i = 0; i < 100 && ConfigCenter.getInstance().getJsonById(id) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, ConfigCenter.getInstance().getJsonById(id).optInt("turntable"));
        } finally {
            backup.stop();
        }
    }

    @Test
    public void batchThatFailedIsSentAgain() throws Exception {
        AnalyticsTest.installProviders();
        EventFactory.getInstance().getNamedConfig("c_double").put("eb_key2", "retry").send();
        Thread.sleep(ReportManager.COMMON_DELAY + 1500);
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        try {
            boolean found = false;
            for (int n = 1; !found; n++) {
                StandInServer.Received batch = server.await("/analy/upload", n, 20000);
                assertNotNull("the kept batch arrives", batch);
                found = batch.text().contains("\"retry\"");
            }
            assertTrue(found);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutAnAbAnswerTheBuySwitchSettlesAfterFiveSeconds() throws Exception {
        AnalyticsTest.installProviders();
        BuySwitchManager.getInstance().init(1001, RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(BuySwitchManager.getInstance().isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(BuySwitchManager.getInstance().isReady());
        assertEquals(2, BuySwitchManager.getInstance().getSwitchStatus());
    }

    @Test
    public void offlineStartSettlesAtOnceAndAsksToConnect() throws Exception {
        AnalyticsTest.installProviders();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BuySwitchManager.getInstance().init(1001, app);
        assertTrue(BuySwitchManager.getInstance().isReady());
        assertEquals(1, BuySwitchManager.getInstance().getSwitchStatus());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BuySwitchManager.getInstance().showBuyDialog(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuySwitchDialog);
        assertTrue(dialog.isShowing());
    }
}
