package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * What the Mintegral adapters read at load time: the app context and the unit ids of ads_sdk
 * mtg_config, by the position's name for the network.
 */
public class AdRuntime {
    private static final AdRuntime instance = new AdRuntime();

    public static AdRuntime getInstance() {
        return instance;
    }

    public static Context getContext() {
        return AdManager2.getAppContext();
    }

    public static AdRuntime getConfig() {
        return instance;
    }

    /** The mtg_config value of the key, or "". */
    public String getValue(String key) {
        JSONObject adsSdk = AdPlacementConfig.getConfig().optJSONObject("ads_sdk");
        JSONObject mtgConfig = adsSdk == null ? null : adsSdk.optJSONObject("mtg_config");
        return mtgConfig == null ? "" : mtgConfig.optString(key);
    }
}
