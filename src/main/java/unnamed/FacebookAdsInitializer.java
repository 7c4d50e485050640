/*
 * Ad platform base class that starts the Audience Network SDK at most once per process. It reports
 * the platform as available only when the SDK class named by the subclass can be loaded and a
 * Facebook client app is installed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AudienceNetworkAds;

public abstract class FacebookAdsInitializer extends AdPlatform {

    /**
     * Static, so it is shared by every subclass and instance. It is set before initialize runs, so
     * an initialize that throws is not retried.
     */
    private static boolean sdkInitialized = false;

    abstract String getSdkClassName();

    @Override
    public Context getContext() {
        return ContextWrapperHelper.wrapContext(super.getContext());
    }

    @Override
    protected void initSdk() {
        if(sdkInitialized) {
            return;
        }
        sdkInitialized = true;

        AudienceNetworkAds.isInAdsProcess(AdManager2.getAppContext());

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(AdManager2.getAppContext());
        log("initializeSdk");
    }

    @Override
    protected boolean checkFacebookAvailable() {
        try {
            // Fail when the SDK class cannot be loaded.
            String sdkClass = getSdkClassName();
            // An empty class name skips the load probe, so availability then rests only on the
            // installed-app check.
            if (!TextUtils.isEmpty(sdkClass)) {
                // Any Throwable from loading the class, including a missing class, makes the
                // method return false.
                Class.forName(sdkClass);
            }
        } catch (Throwable t) {
            log("without fb sdk:" + t.getMessage());
            return false;
        }

        // Either of the two package names counts. When neither is installed, the missing client is
        // reported and false is returned.
        boolean hasFacebookApp = AppNames.isAppInstalled(AdManager2.getAppContext(), "com.facebook.katana") ||
                AppNames.isAppInstalled(AdManager2.getAppContext(), "com.facebook.lite");
        if (!hasFacebookApp) {
            log("no install facebook App");
            AdEvents.reportNoFbClient();
            return false;
        }

        return true;
    }

}
