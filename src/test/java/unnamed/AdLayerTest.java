package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad layer's rules and network adapters, as the app starts it (the provider's AdsManager.init)
 * with the shipped `fwk` config and the SDK stand-ins. The game's ad jobs are in GameAdManagerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private Activity activity;

    /** What the position's listeners hear. */
    public static class Recorder implements SessionListener {
        public final List<String> events = new ArrayList<>();

        @Override public void onShown(AdCache cache) { events.add("shown"); }
        @Override public void onClosed(AdCache cache) { events.add("closed"); }
        @Override public void onUpdated(AdCache cache) { events.add("loaded"); }
        @Override public void onUpdatedWith(AdCache cache, ValueHolder value) { events.add("reward"); }
        @Override public void onError(AdErrorCode error) { events.add("error:" + error.getMessage()); }
        @Override public void onCancelled(AdCache cache) { events.add("click"); }
    }

    @Before
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setUp() throws Exception {
        // The manifest's providers start with the process (Robolectric does not create them);
        // AdsManager.init is what the coin-bill provider's onCreate calls.
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider((Class) Class.forName(info.name)).create(info);
        }
        AdsManager.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a position into the loaded config, as a `fwk` entry would. */
    private static AdRequestBuilder position(String json) throws Exception {
        AdPositionConfig config = new AdPositionConfig(new org.json.JSONObject(json));
        AdPlacementConfig.getInstance().getPositions().put(config.positionId, config);
        return AdManager2.getInstance().getAd(config.positionId);
    }

    @Test
    public void failedLoadIsRetriedAfterTwoThenFourSecondsBeforeItIsReported() throws Exception {
        Recorder recorder = new Recorder();
        AdRequestBuilder ad = position("{positionId:901, reward:true, retry_times:2}");
        ad.addListener(recorder);
        ad.load();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(recorder.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("error:no ad network configured"), recorder.events);
    }

    @Test
    public void positionAtItsDailyShowLimitLoadsNoMore() throws Exception {
        Recorder recorder = new Recorder();
        AdRequestBuilder ad = position("{positionId:902, full:true, show_time:1, support:[mtg_full]}");
        ad.addListener(recorder);
        ad.setActivity(activity);
        ad.load();
        idle();
        ad.prepareWithExtras(new HashMap<>());
        idle();
        assertEquals("no reload after the day's only show", Arrays.asList("loaded", "shown", "closed"), recorder.events);
    }

    @Test
    public void rewardedPositionOfEveryNetworkAdapterIsLoadedShownAndRewarded() throws Exception {
        String[] networks = {"ironsource_reward", "applovin_reward", "unity_reward", "adcolony_reward"};
        for (int i = 0; i < networks.length; i++) {
            Recorder recorder = new Recorder();
            AdRequestBuilder ad = position("{positionId:" + (910 + i) + ", reward:true, support:[" + networks[i] + "]}");
            ad.addListener(recorder);
            ad.setActivity(activity);
            ad.loadWithExtras(new HashMap<>());
            idle();
            // An adapter that needs the SDK's own activity gets it launched, as Android would.
            android.content.Intent launched = null;
            for (int wait = 0; wait < 100 && launched == null && recorder.events.isEmpty(); wait++) {
                Thread.sleep(10); // the launch is started from a background thread
                launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (launched != null) {
                Robolectric.buildActivity(com.lorrabex.ads.EActivity.class, launched).create();
                idle();
            }
            // A network whose SDK reloads by itself is not asked for the next ad after a close.
            List<String> expected = new ArrayList<>(Arrays.asList("loaded", "shown", "reward", "closed", "loaded"));
            if (AdConstants.fromName(networks[i]).isSelfLoading()) {
                expected.remove(4);
            }
            assertEquals(networks[i], expected, recorder.events);
        }
    }

    @Test
    public void bannerPositionPutsTheLoadedBannerIntoItsContainer() throws Exception {
        Recorder recorder = new Recorder();
        android.widget.FrameLayout container = new android.widget.FrameLayout(activity);
        AdRequestBuilder ad = position("{positionId:920, banner:true, support:[ironsource_banner]}");
        ad.addListener(recorder);
        ad.setActivity(activity);
        ad.setContainer(container, 0);
        ad.load();
        idle();
        ad.prepareWithExtras(new HashMap<>());
        idle();
        assertEquals(Arrays.asList("loaded"), recorder.events);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void facebookNativePositionLoadsOnlyWithTheFacebookAppAndFillsTheAdLayout() throws Exception {
        Recorder recorder = new Recorder();
        com.lorrabex.ads.CombinationAdLayout layout = (com.lorrabex.ads.CombinationAdLayout)
                android.view.LayoutInflater.from(activity).inflate(com.lorrabex.ads.R.layout.ads_combination, null);
        AdRequestBuilder ad = position("{positionId:921, banner:true, support:[fb_native]}");
        ad.addListener(recorder);
        ad.setActivity(activity);
        ad.setContainer(layout, 0);
        ad.load();
        idle();
        assertEquals(1, recorder.events.size());
        assertTrue(recorder.events.get(0), recorder.events.get(0).startsWith("error:"));

        recorder.events.clear();
        android.content.pm.PackageInfo facebook = new android.content.pm.PackageInfo();
        facebook.packageName = "com.facebook.lite";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        ad.load();
        idle();
        ad.prepareWithExtras(new HashMap<>());
        idle();
        assertEquals(Arrays.asList("loaded", "shown"), recorder.events);
        assertEquals("Install", layout.enter.getText().toString());
        layout.enter.performClick();
        assertEquals("click", recorder.events.get(2));
    }
}
