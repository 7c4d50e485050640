package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.adjust.sdk.AdjustAttribution;
import com.bridaro.scratch.BuySwitchManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * An install attributed to a paid network makes a buy user, and with the A/B reward switch on
 * BuySwitchManager then opens the switch (status 4).
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
        server.abConfigs.put(1001, new JSONObject().put("reward_switch", 1).put("load_time", 15));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void paidAttributionMakesABuyUserThatGetsTheSwitch() throws Exception {
        AnalyticsTest.installProviders();
        Context app = RuntimeEnvironment.getApplication();
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Facebook Installs";
        attribution.campaign = "spring (c1)";
        AdjustTracker.getInstance().onAttributionChanged(attribution);

        AttributionTracker tracker = AttributionTracker.getInstance(app);
        assertEquals("fb", tracker.getChannel());
        assertEquals("spring", tracker.getMediaSource());
        assertTrue(tracker.isBuyuserFlag());

        BuySwitchManager.getInstance().init(1001, app);
        for (int i = 0; i < 200 && !BuySwitchManager.getInstance().isReady(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, BuySwitchManager.getInstance().getSwitchStatus());
        assertTrue(BuySwitchManager.getInstance().isBuySwitchEnabled());
    }
}
