package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Starts the Android-side services when the app's provider is created: the shared context and
 * the ad layer (AdManager2, which preloads the positions marked load_by "init").
 */
public class AdsManager {
    public static final String TAG = "AdsManager";
    private static final AdsManager instance = new AdsManager();
    private Context context;
    private boolean initialized;

    public static AdsManager getInstance() {
        return instance;
    }

    /** Runs once per process. */
    public static void init(Context context) {
        if (instance.initialized) {
            return;
        }
        instance.initialized = true;
        instance.context = context.getApplicationContext();
        AppContext.set(context);
        AdManager2.getInstance().initialize(context);
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // The coin-bill exchange (CoinBillProvider and DataSyncManager): fwk's "coinbill_sdk" section
    // names the hub app that takes this app's coin bills, the task server URL, and whether this
    // app takes other apps' bills itself.
    private OpenDayStore openDayStore;

    private JSONObject coinBillConfig() {
        JSONObject fwk = JsonResourceCache.loadDefaultJson(context);
        JSONObject config = fwk == null ? null : fwk.optJSONObject("coinbill_sdk");
        return config == null ? new JSONObject() : config;
    }

    public boolean isReady() {
        return initialized;
    }

    /** The hub app's package, whose provider takes the coin bills. */
    public String getAuthority() {
        return coinBillConfig().optString("product_package");
    }

    public boolean isProductInstalled() {
        String hub = getAuthority();
        return !TextUtils.isEmpty(hub) && !hub.equals(context.getPackageName()) && AppNames.isAppInstalled(context, hub);
    }

    public boolean isProductReady() {
        return isProductInstalled();
    }

    public String getSendNetUrl() {
        return coinBillConfig().optString("send_net_url");
    }

    public boolean isNetworkRequired() {
        return !TextUtils.isEmpty(getSendNetUrl());
    }

    public boolean isProviderEnabled() {
        return coinBillConfig().optBoolean("provider_enabled");
    }

    /** Coin bills made while ad_enabled is set count only once rewarded is set too. */
    public boolean isAdEnabled() {
        return coinBillConfig().optBoolean("ad_enabled");
    }

    public boolean isRewarded() {
        return coinBillConfig().optBoolean("rewarded");
    }

    public boolean isRewardEnabled() {
        return coinBillConfig().optBoolean("reward_enabled");
    }

    public OpenDayStore getOpenDayStore() {
        if (openDayStore == null && context != null) {
            openDayStore = new OpenDayStore(context);
        }
        return openDayStore;
    }

    public String getUserId() {
        return UserSession.getInstance(context).getUserId();
    }

    public String getUserSource() {
        return UserSession.getInstance(context).getUserSource();
    }

    public boolean isLoggedIn() {
        return UserSession.getInstance(context).isLoggedIn();
    }

    public void setUserId(String userId) {
        UserSession.getInstance(context).setFacebookUser(userId);
    }
}
