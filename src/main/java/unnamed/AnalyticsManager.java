package unnamed;

import android.content.Context;

/**
 * Starts the services' side at process start (FwkInitProvider): crash reporting, install
 * attribution and the A/B configs; the event upload reads its URL through getConfig.
 */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private Context context;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        SdkInitializer.initDebugTools(this.context);
        AdjustTracker.getInstance().init(this.context);
        AppsFlyerTracker.getInstance().init(this.context);
        ReferrerHelper.getInstance().init(this.context);
        ConfigCenter.getInstance().init(this.context);
    }

    public AppConfig getConfig() {
        return AppConfig.getInstance();
    }
}
