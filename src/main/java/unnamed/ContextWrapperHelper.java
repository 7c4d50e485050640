/*
 * Decides from the "ad_ctrl" config whether to swap an app context for a PackageContextWrapper on
 * the same package. The context is returned unchanged when that flag is off or the config is
 * absent.
 */
package unnamed;

import android.content.Context;

public class ContextWrapperHelper {
    public static Context wrapContext(Context context) {
        boolean needReplaceContext = shouldReplaceContext();
        if (!needReplaceContext) {
            return context;
        }
        // The media source is only logged. Any failure there is caught, so the wrapper is still
        // returned.
        try {
            MediaSourceType mediaSource = AttributionTracker.getInstance(context).getMediaSourceType();
            if (mediaSource != null) {
                AdLog.warn("AdsAPI", "渠道=" + mediaSource.toString());
            }
        } catch (Exception e) {

        }
        return new PackageContextWrapper(context, context.getPackageName());
    }

    private static boolean shouldReplaceContext() {
        AdCtrlConfig adCtrlBean = ConfigCenter.getInstance().getModel("ad_ctrl", AdCtrlConfig.class);
        boolean replaceContext;
        if (adCtrlBean != null) {
            replaceContext = adCtrlBean.isReplaceContext();
        } else {
            AdLog.debug("AdsAPI", "fb ad ctrlbean is null");
            replaceContext = false;
        }
        AdLog.debug("AdsAPI", "ab ctrl fb ads need replace context:" + replaceContext);
        return replaceContext;
    }

}
