package com.calrero.rank;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bridaro.scratch.HostDriver;
import com.bridaro.scratch.MainHomeScreen;
import com.facebook.AccessToken;
import com.lorrabex.rank.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The rank add-on's start command of the README: the stand-in rank server holds five mails, a
 * ranking and the photo wall's photos; the app starts as StartApp starts it, the user signs in
 * and the add-on's screen opens over the game, printing what it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRank {
    /** Mails 11 to 15, one of each kind (award, payment, photo feedback, notice, reward), five ranks, 40 photos. */
    static void fill(StandInServer server) throws Exception {
        String[] mails = {"{\"type\":1,\"rank\":3,\"level\":3,\"amount\":50}", "{\"type\":2,\"rank\":2,\"amount\":20}",
                "{\"type\":3,\"title\":\"Your photo\"}", "{\"type\":4,\"title\":\"Thanks\",\"reply\":\"hello\",\"reply_flag\":1}",
                "{\"type\":5,\"amount\":2.5}"};
        for (int i = 0; i < mails.length; i++) {
            server.messages.put(11L + i, new JSONObject(mails[i]).put("msg_id", 11 + i).put("rank_history_id", 7));
        }
        for (int i = 0; i < 5; i++) {
            server.ranks.put(new JSONObject().put("ranking", i + 1).put("nickname", "player" + i).put("coins", 1000 - i));
        }
        for (int i = 0; i < 40; i++) {
            server.photos.add(new JSONObject().put("nickname", "user" + i).put("country", "DE"));
        }
    }

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        fill(server);
        HostDriver host = HostDriver.start();
        assertTrue("main screen", host.runUntil(() -> host.scene() instanceof MainHomeScreen, 30));
        AccessToken.setCurrentAccessToken(new AccessToken("token", "fb42"));
        RankManager.getInstance().getUserStore().login(host.activity);
        assertTrue("signed in", host.runUntil(() -> "fb42".equals(RankManager.getInstance().getApi().getFacebookId()), 10));
        RankActivity screen = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView mails = screen.findViewById(R.id.msg_list);
        RecyclerView ranks = screen.findViewById(R.id.rank_list);
        assertTrue("mails", host.runUntil(() -> mails.getAdapter().getItemCount() == 5, 10));
        assertTrue("ranking", host.runUntil(() -> ranks.getAdapter().getItemCount() > 0, 10));
        System.out.println("[start] rank screen: " + mails.getAdapter().getItemCount() + " mails, "
                + ranks.getAdapter().getItemCount() + " ranking rows");
        host.stop();
        AccessToken.setCurrentAccessToken(null);
        server.stop();
        System.out.println("[start] done");
    }
}
