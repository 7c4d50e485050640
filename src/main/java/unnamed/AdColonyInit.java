/*
 * Configures the AdColony SDK with a growing list of zones, one per ad source name, and keeps
 * configure calls at least five seconds apart. The zone list and the last configure time are
 * static, so all subclass instances share them. A name that is already listed goes straight to the
 * base initAdColony. A new name is added, and then AdColony is configured with every zone
 * collected so far, either at once or from a delayed background task. In both cases the finished
 * callback runs after configure.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AdColonyInit extends AdSdkBase {
    /**
     * Shared by every subclass instance, so each configure call passes the new zone together with
     * all earlier ones.
     */
    static List<String> configuredZones = new ArrayList<>();
    static long lastConfigTime;

    @Override
    protected void initAdColony(Runnable finished) {
        if (configuredZones.contains(sdkName)) {
            super.initAdColony(finished);
        } else {
            configuredZones.add(sdkName);
            // The zones are copied here, so a delayed configure uses the list as it stood at this
            // call.
            String[] zones = configuredZones.toArray(new String[0]);
            long currentTime = System.currentTimeMillis();
            long time = currentTime - lastConfigTime;
            // Math.abs also covers a clock set backwards. For example, a configure 2000 ms ago
            // gives a delay of 5000 - 2000 = 3000 ms.
            if (Math.abs(time) > 5 * 1000) {
                log("init AdColony :" + Arrays.toString(zones));
                AdColony.configure((Application)getActivity().getApplicationContext(), getConfigBuilder().getAdcolonyID(), zones);
                lastConfigTime = currentTime;
                finished.run();
            } else {
                // configured too recently: retry after the remaining interval
                ThreadUtils.postDelayedToBackground(() -> this.configureAndRun(zones, currentTime, finished), 5 * 1000 - Math.abs(time));
            }
        }
    }

    @Override
    protected boolean isSdkAvailable() {
        try {
            if (!TextUtils.isEmpty("com.adcolony.sdk.AdColony")) {
                Class.forName("com.adcolony.sdk.AdColony");
            }
            // Reaches true only if the class loads; any Throwable from loading gives false.
            return true;
        } catch (Throwable th) {
            log("without AdColony sdk:" + th.getMessage());
            return false;
        }
    }

    private void configureAndRun(String[] zones, long currentTime, Runnable finished) {
        log("init AdColony :" + Arrays.toString(zones));
        AdColony.configure((Application)getActivity().getApplicationContext(), getConfigBuilder().getAdcolonyID(), zones);
        lastConfigTime = currentTime;
        finished.run();
    }

    @Override
    protected void release() {

    }
}
