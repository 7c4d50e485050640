package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The A/B "ad_ctrl" config of the ad layer: whether the Audience Network gets a wrapped context,
 * and the packages that TopOn's own offers leave out.
 */
public class AdCtrlConfig extends TrackingEvent {
    private boolean replaceContext;
    private String[] excludedPackages;

    @Override
    public void parse(int serverId, JSONObject config) {
        replaceContext = config.optBoolean("replace_context", false);
        JSONArray packages = config.optJSONArray("exclude_pkgs");
        if (packages != null) {
            excludedPackages = new String[packages.length()];
            for (int i = 0; i < packages.length(); i++) {
                excludedPackages[i] = packages.optString(i);
            }
        }
    }

    public boolean isReplaceContext() {
        return replaceContext;
    }

    public String[] getExcludedPackages() {
        return excludedPackages;
    }
}
