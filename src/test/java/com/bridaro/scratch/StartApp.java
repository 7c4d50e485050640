package com.bridaro.scratch;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The start command of the README: the stand-in server comes up on both hosts, Robolectric
 * creates MainApp and starts AppActivity, the host runs the game's frames, and what opens is
 * printed (the loading screen, then the main screen). The app is then started a second time on
 * what the first saved, as a relaunch: the open ad's splash shows and ends before the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        StandInServer backup = new StandInServer(18767).start();
        try {
            // The A/B service's experiment that turns the money features on.
            server.abConfigs.put(1001, new JSONObject().put("reward_switch", 1));
            HostDriver first = HostDriver.start();
            assertTrue("loading screen", first.runUntil(() -> first.scene() instanceof LoadingScene, 10));
            assertTrue("main screen", first.runUntil(() -> first.scene() instanceof MainHomeScreen, 30));
            assertTrue("events received", first.runUntil(() -> !server.received("/analy/upload").isEmpty(), 30));
            System.out.println("[start] server received " + server.received("/analy/upload").size() + " event upload(s)");
            assertTrue("account ready", first.runUntil(() -> first.game().gameController.sessionModule.isAccountReady(), 15));
            System.out.println("[start] account ready");
            first.stop();

            HostDriver second = HostDriver.start();
            assertTrue("open ad splash", second.runUntil(() -> second.activity.adRoot.getChildCount() > 0, 30));
            System.out.println("[start] open ad splash shown");
            assertTrue("splash ended", second.runUntil(() -> second.activity.adRoot.getChildCount() == 0, 15));
            System.out.println("[start] open ad splash ended");
            assertTrue("main screen", second.runUntil(() -> second.scene() instanceof MainHomeScreen, 10));
            second.runFor(1);
            second.stop();
        } finally {
            server.stop();
            backup.stop();
        }
        System.out.println("[start] done");
    }
}
