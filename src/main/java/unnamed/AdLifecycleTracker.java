/*
 * Watches activity lifecycle callbacks to report an ad real-show event. Callers store the ad
 * position and cache info through the synchronized setters before an ad activity opens. When an
 * activity that AdActivityUtil classifies as an ad is created, both values are reported through
 * AdEventReporter. They are cleared when such an activity is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AdLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * 记录当前已曝光的广告位信息
     */
    private AdRequestBuilder adPosition;
    /**
     * Paired with adPosition; the report is sent only when both are non-null.
     */
    private AdCache moduleAdInfo;

    private static boolean isAdActivity(Activity activity) {
        return AdActivityUtil.isAdActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.warn("AdcAdActivityChecker", "onActivityCreated:" + activity);
        if (!isAdActivity(activity)) {
            return;
        }
        Logger.warn("AdcAdActivityChecker", "客户端展示了一个激励视频或者插屏广告:" + activity);
        // If either setter was skipped, the event is logged as an error and not reported.
        if (null != adPosition && null != moduleAdInfo) {
            AdActivityUtil.debug(adPosition, "步骤三：统计一次adc_realshow");
            AdEventReporter.reportAdLegacy(adPosition, moduleAdInfo);
        } else {
            Logger.error("AdcAdActivityChecker", "AdPosition 或者 ModuleAdInfo为空，无需统计adc_realshow埋点");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clearing here stops stale info from being reported again for the next ad activity.
        if (isAdActivity(activity)) {
            clearAdInfo();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public synchronized void clearAdInfo() {
        this.adPosition = null;
        this.moduleAdInfo = null;
    }

    public synchronized void setModuleAdInfo(AdCache moduleAdInfo) {
        this.moduleAdInfo = moduleAdInfo;
    }

    public synchronized void setAdPosition(AdRequestBuilder adPosition) {
        this.adPosition = adPosition;
    }


}
