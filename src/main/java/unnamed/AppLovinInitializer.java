/*
 * Checks that the AppLovin SDK class can be loaded on Android 4.1 (API 16) or newer, and starts
 * that SDK at most once per process. A static flag shared by every subclass instance enforces the
 * once-only start. Failures are logged and reported as false instead of being thrown.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;

public abstract class AppLovinInitializer extends BaseSdkLoader {
    private static boolean initialized = false;

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected void onInit() {
        if (!initialized) {
            initialized = true;
            AppLovinSdk.initializeSdk(getContext());
            log("initializeSdk");
        }
    }

    @Override
    protected boolean isSupported() {
        // Below Android 4.1 (API 16) only the OS version is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                if (!TextUtils.isEmpty("com.applovin.sdk.AppLovinSdk")) {
                    // Class.forName throws if the SDK is absent, and catching Throwable also
                    // covers errors raised while the class loads.
                    Class.forName("com.applovin.sdk.AppLovinSdk");
                }
                return true;
            } catch (Throwable e) {
                log("without applovin sdk:" + e.getMessage());
                return false;
            }
        }
        log("AppLovinSdk minSdkVersion = 16,Current OS = " + Build.VERSION.SDK_INT);
        return false;
    }
}
