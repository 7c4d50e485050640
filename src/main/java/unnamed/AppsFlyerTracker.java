/*
 * Starts the AppsFlyer SDK from the bundled default JSON config and registers the singleton as its
 * conversion listener. init reads from_sdk.appflyer_key and throws a RuntimeException when it is
 * absent. It then records the AppsFlyer UID with AttributionTracker, turns off IMEI collection and
 * passes setCustomerId as the AdIdHelper.requestGaId callback, all before tracking starts.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;

public class AppsFlyerTracker extends BaseAttributionTracker implements AppsFlyerConversionListener {
    private final static AppsFlyerTracker INSTANCE = new AppsFlyerTracker();
    public static AppsFlyerTracker getInstance() {
        return INSTANCE;
    }
    private static void setCustomerId(final String uuid) {
        AppsFlyerLib.getInstance().setCustomerUserId(uuid);
    }
    @Override
    public void init(final Context context) {
        super.init(context);
        final JSONObject defaultConfig = JsonResourceCache.loadDefaultJson(context);
        final JSONObject jsonObject = defaultConfig.optJSONObject("from_sdk");
        // optString yields an empty string for a missing key, and a missing from_sdk object leaves
        // this empty too, so both cases end in the exception below.
        String appflyerKey = "";
        if (jsonObject != null) {
            appflyerKey = jsonObject.optString("appflyer_key");
        }
        if(appflyerKey == null || appflyerKey.isEmpty()) {
            throw new RuntimeException("json配置找不到appflyer_key");
        }
        final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        final AppsFlyerLib instance = appsFlyer.init(appflyerKey,AppsFlyerTracker.INSTANCE, AppsFlyerTracker.INSTANCE.appContext);
        final String appsflyerUID = instance.getAppsFlyerUID(context);
        AttributionTracker.getInstance(context).setAppsflyerId(appsflyerUID);
        final Application application = (Application) context.getApplicationContext();
        instance.setCollectIMEI(false);
        AdIdHelper.requestGaId(context, AppsFlyerTracker::setCustomerId);
        appsFlyer.startTracking(application);
    }
}
