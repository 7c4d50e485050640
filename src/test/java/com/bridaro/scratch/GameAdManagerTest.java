package com.bridaro.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdEventListener;
import unnamed.AdLayerTest.Recorder;
import unnamed.AdManager2;
import unnamed.AdsManager;
import unnamed.GameConfig;

/**
 * The game's ad requests through AppActivity's own GameAdManager (the game's GameBridge), with the
 * shipped `fwk` config and the Mintegral stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdManagerTest {
    private AppActivity activity;
    private GameAdManager bridge;
    private final List<String> game = new ArrayList<>();

    @Before
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start() throws Exception {
        // The manifest's providers start with the process (Robolectric does not create them).
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider((Class) Class.forName(info.name)).create(info);
        }
        AdsManager.init(app);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        bridge = activity.gameRunner;
        // The game's callback is replaced by one that records what the bridge hands the game.
        bridge.bindScene(new AdEventListener() {
            @Override public void onClosed() { }
            @Override public void onShown() { }
            @Override public void onProgress(float progress) { }
            @Override public void onError(int code, String msg) { game.add(code + ":" + msg); }
            @Override public void onExpired(long remainTime) { }
            @Override public void onResult(GameConfig gameConfig) { }
            @Override public void onEvent(String gameId, String rewardId) { }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoAskedForEndsInTheGameCallbacksReward() {
        assertEquals(false, bridge.tryTrack(AdType.Video_Lotto_More.positionId, AdType.Video_Lotto_More.code, "lotto", null));
        idle();
        assertEquals(Arrays.asList("0:finish"), game);
    }

    @Test
    public void fullScreenAdShowsOnlyWhenItsIntervalAllows() {
        Recorder recorder = new Recorder();
        AdManager2.getInstance().getAd(AdType.FullAd_Scratch.positionId).addListener(recorder);
        bridge.setSize(AdType.FullAd_Scratch.positionId, AdType.FullAd_Scratch.code);
        idle();
        assertEquals(Arrays.asList("loaded"), recorder.events);
        recorder.events.clear();
        bridge.trackEvent(AdType.FullAd_Scratch.positionId, AdType.FullAd_Scratch.code, "scratch", null);
        idle();
        bridge.trackEvent(AdType.FullAd_Scratch.positionId, AdType.FullAd_Scratch.code, "scratch", null);
        idle();
        assertEquals("split_time 60 s lets the first show through, not the second",
                Arrays.asList("shown", "closed", "loaded"), recorder.events);

        recorder.events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        bridge.trackEvent(AdType.FullAd_Scratch.positionId, AdType.FullAd_Scratch.code, "scratch", null);
        idle();
        assertEquals(Arrays.asList("shown", "closed", "loaded"), recorder.events);
    }

    @Test
    public void openAdLoadsAndShowsInAdRoot() {
        bridge.loadOpenAd();
        idle();
        bridge.showOpenAd();
        assertEquals(1, activity.adRoot.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, activity.adRoot.getChildCount());
    }

    @Test
    public void loadOfPositionWithoutNetworkReachesTheFailure() {
        Recorder recorder = new Recorder();
        AdManager2.getInstance().getAd(1).addListener(recorder);
        bridge.setSize(1, 0);
        idle();
        assertEquals(Arrays.asList("error:no ad network configured"), recorder.events);
        assertTrue(game.isEmpty());
    }
}
