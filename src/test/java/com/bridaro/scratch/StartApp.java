package com.bridaro.scratch;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README: Robolectric creates MainApp and starts AppActivity, the host
 * runs the game's frames, and the scenes that open are printed (the loading screen, then the
 * main screen).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        HostDriver host = HostDriver.start();
        assertTrue("loading screen", host.runUntil(() -> host.scene() instanceof LoadingScene, 10));
        assertTrue("main screen", host.runUntil(() -> host.scene() instanceof MainHomeScreen, 30));
        host.runFor(1);
        host.stop();
        System.out.println("[start] done");
    }
}
