package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bridaro.scratch.ClientConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Where the A/B configs come from (fwk.ab_sdk: host + ab_url, with a backup and an SSL backup
 * host) and which server ids the app asks for (the switch ids of the client config).
 */
public class AbTestConfig {
    private static AbTestConfig instance;
    String[] domains;
    private final String path;

    private AbTestConfig(Context context) {
        JSONObject ab = JsonResourceCache.loadDefaultJson(context).optJSONObject("ab_sdk");
        if (ab == null) {
            ab = new JSONObject();
        }
        path = ab.optString("ab_url");
        domains = new String[]{ab.optString("host"), ab.optString("backup_host"), ab.optString("ssl_backup_host")};
    }

    public static synchronized AbTestConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AbTestConfig(context.getApplicationContext());
        }
        return instance;
    }

    public String getUrl() {
        return domains[0] + path;
    }

    /** A missing backup host falls back to the main one. */
    public String getBackupUrl() {
        return (TextUtils.isEmpty(domains[1]) ? domains[0] : domains[1]) + path;
    }

    public String getSslBackupUrl() {
        return (TextUtils.isEmpty(domains[2]) ? domains[0] : domains[2]) + path;
    }

    public static JSONArray getBusinessIds(Context context) {
        JSONObject client = ClientConfig.loadAppConfig(context);
        String[] keys = {ClientConfig.SwitchKeys.scratchCardFunId, ClientConfig.SwitchKeys.turntableSwitchId,
                ClientConfig.SwitchKeys.makeMoneySwitchId, ClientConfig.SwitchKeys.funRateSwitch,
                ClientConfig.SwitchKeys.slotMachineRewardFull};
        JSONArray ids = new JSONArray();
        for (String key : keys) {
            int id = client == null ? 0 : client.optInt(key);
            if (id > 0) {
                ids.put(id);
            }
        }
        return ids;
    }
}
