/*
 * Returns the "name" field of the JSON object, prefixed with ManRewInst_ when "rewarded" is true;
 * optString gives an empty string for a missing name.
 */
package unnamed;

import org.json.JSONObject;

public class AdNameHelper {
    static String rewardedPrefix = "ManRewInst_";

    public static String getAdName(JSONObject jsonObject) {
        if (jsonObject.optBoolean("rewarded")) {
            return rewardedPrefix + jsonObject.optString("name");
        } else {
            return jsonObject.optString("name");
        }
    }
}
