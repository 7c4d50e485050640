/*
 * Decides whether a running Activity is one of a fixed set of third-party ad screens by matching
 * its class name against per-source name lists, and formats tagged log lines for an ad request. A
 * lazily created singleton holds the context and an AdLifecycleTracker. init must run before
 * clearAdInfo, setModuleAdInfo or setAdPosition, because those forward to the tracker that init
 * creates and registers for activity lifecycle callbacks. isAdActivity tries each list in turn
 * through isListedActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class AdActivityUtil {
    private Context context;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AdActivityUtil instance;

    /**
     * Each array holds activity class names for one ad source. isListedActivity skips empty
     * entries, so only the non-empty names can match.
     */
    private static final String[] facebookActivities = {"com.facebook.ads.AudienceNetworkActivity", ""};
    private static final String[] unityActivities = {"com.unity3d.services.ads.adunit.AdUnitActivity", ""};
    private static final String[] applovinActivities = {"com.applovin.adview.AppLovinFullscreenActivity", "com.applovin.adview.AppLovinInterstitialActivity"};
    private static final String[] mintegralActivities = {"com.mintegral.msdk.reward.player.MTGRewardVideoActivity", "com.mintegral.msdk.interstitial.view.MTGInterstitialActivity"};
    private static final String[] vungleActivities = {"com.vungle.warren.ui.VungleActivity", "com.vungle.warren.ui.VungleFlexViewActivity"};
    private static final String[] ironSourceActivities = {"com.ironsource.sdk.controller.ControllerActivity", "com.ironsource.sdk.controller.InterstitialActivity"};
    private static final String[] adColonyActivities = {"", "com.adcolony.sdk.AdColonyInterstitialActivity"};
    private static final String[] emptyActivities = {""};
    private static final String[] anythinkActivities = {"com.anythink.myoffer.ui.MyOfferPortraitActivity"};

    /**
     * Set only by init and null until then, so the forwarding methods throw NullPointerException
     * if they run first.
     */
    private AdLifecycleTracker adLifecycleTracker;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private AdActivityUtil() {

    }

    private static boolean isFacebookActivity(Activity activity) {
        return isListedActivity(facebookActivities, activity);
    }

    private static boolean isUnityActivity(Activity activity) {
        return isListedActivity(unityActivities, activity);
    }

    private static boolean isMintegralActivity(Activity activity) {
        return isListedActivity(mintegralActivities, activity);
    }

    private static boolean isEmptyActivity(Activity activity) {
        return isListedActivity(emptyActivities, activity);
    }

    public static AdActivityUtil getInstance() {
        if (instance == null) {
            synchronized (AdActivityUtil.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new AdActivityUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Builds nothing when logging is off. When it is on, ad.getPositionState() must be non-null, and
     * null messages print as "null".
     */
    public static void warn(AdRequestBuilder ad, String... messages) {
        if (Logger.isEnabled()) {
            StringBuilder log = new StringBuilder();
            // The line reads "[pId:…,pName:…,sId:…,mId:…]=>" followed by the messages joined with
            // no separator. For example, the messages "load " and null give "…=>load null".
            log.append("[").append("pId:").append(ad.getPositionState().info.placementId)
                    .append(",pName:").append(ad.getPositionState().info.placementName)
                    .append(",sId:").append(ad.getPositionState().info.sourceId).append(",mId:").append(ad.getPositionState().info.moduleId).append("]").append("=>");

            for (String message : messages) {
                log.append(message == null ? "null" : message.toString());
            }
            // Uses the same tag as debug, so both levels can be filtered together.
            Logger.warn("AdcAdActivityChecker", log.toString());
        }
    }

    private static boolean isAdColonyActivity(Activity activity) {
        return isListedActivity(adColonyActivities, activity);
    }

    /**
     * Builds the same line as warn but logs at debug level. With logging off, getPositionState is
     * never called, so a null position state only fails when logging is on.
     */
    public static void debug(AdRequestBuilder ad, String... messages) {
        if (Logger.isEnabled()) {
            StringBuilder log = new StringBuilder();
            log.append("[").append("pId:").append(ad.getPositionState().info.placementId)
                    .append(",pName:").append(ad.getPositionState().info.placementName)
                    .append(",sId:").append(ad.getPositionState().info.sourceId).append(",mId:").append(ad.getPositionState().info.moduleId).append("]").append("=>");

            for (String message : messages) {
                log.append(message == null ? "null" : message.toString());
            }
            Logger.debug("AdcAdActivityChecker", log.toString());
        }
    }

    public static boolean isAdActivity(Activity activity){
        // Stops at the first list that matches. A null activity makes every check return false.
        return isFacebookActivity(activity)
                || isUnityActivity(activity)
                || isApplovinActivity(activity)
                || isMintegralActivity(activity)
                || isAdColonyActivity(activity)
                || isIronSourceActivity(activity)
                || isEmptyActivity(activity)
                || isVungleActivity(activity)
                || isAnythinkActivity(activity);
    }

    /**
     * Returns false for a null activity. Otherwise it compares the activity's local class name
     * with each non-empty listed name, ignoring case, and also returns false when that class name
     * is empty.
     */
    private static boolean isListedActivity(String[] activities, Activity activity) {
        if (activity == null) {
            return false;
        }
        String currentActivity = activity.getLocalClassName();
        for (String name : activities) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(currentActivity) && name.equalsIgnoreCase(currentActivity)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isIronSourceActivity(Activity activity) {
        return isListedActivity(ironSourceActivities, activity);
    }

    private static boolean isVungleActivity(Activity activity) {
        return isListedActivity(vungleActivities, activity);
    }

    private static boolean isApplovinActivity(Activity activity) {
        return isListedActivity(applovinActivities, activity);
    }


    private static boolean isAnythinkActivity(Activity activity) {
        return isListedActivity(anythinkActivities, activity);
    }


    public void clearAdInfo() {
        // Forwards to the tracker created in init.
        adLifecycleTracker.clearAdInfo();
    }

    public void setModuleAdInfo(AdCache adInfo) {
        adLifecycleTracker.setModuleAdInfo(adInfo);
    }

    /**
     * Each call creates and registers a new tracker, and the forwarding methods then use the
     * newest one.
     */
    public void init(Context context) {
        this.context = context;
        this.adLifecycleTracker = new AdLifecycleTracker();
        ((Application) this.context.getApplicationContext()).registerActivityLifecycleCallbacks(adLifecycleTracker);
    }


    public void setAdPosition(AdRequestBuilder ad) {
        adLifecycleTracker.setAdPosition(ad);
    }


}
