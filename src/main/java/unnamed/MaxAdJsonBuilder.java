/*
 * Builds an ad order for Max locally from the config. Each interstitial or reward-video adapter
 * with a configured unit ID becomes one entry under response_data.ads, and the object is marked
 * success with a millisecond timestamp. build wraps this JSON in an AdOrder with id -1.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaxAdJsonBuilder {

    private static JSONObject buildMaxJson(AdsConfigBuilder config) {
        JSONObject json = new JSONObject();
        try {
            JSONArray adsArray = new JSONArray();

            JSONObject singleAd = new JSONObject();
            // Adapters that are neither interstitial nor reward video are skipped. One whose unit
            // ID is empty is logged and left out, so the ads array can end up empty while status
            // still reads success.
            for (AdConstants adapter : config.getInterstitialAdapters()) {
                singleAd = new JSONObject();
                if (adapter.isInterstitial()) {
                    String interstitialId = config.getMaxFullID();
                    if (!TextUtils.isEmpty(interstitialId)) {
                        singleAd.put("source", adapter.getSource());
                        singleAd.put("style", "max_full");
                        singleAd.put("unit_id", interstitialId);
                        adsArray.put(singleAd);
                    } else {
                        Logger.error("AdsAPI", "缺少Max插屏广告ID配置");
                    }
                } else if (adapter.isRewardVideo()) {
                    String rewardId = config.getMaxRewardID();
                    if (!TextUtils.isEmpty(rewardId)) {
                        singleAd.put("source", adapter.getSource());
                        singleAd.put("style", "max_rewards_vedio");
                        singleAd.put("unit_id", rewardId);
                        adsArray.put(singleAd);
                    } else {
                        Logger.error("AdsAPI", "缺少Max激励视频广告ID配置");
                    }
                }
            }
            JSONObject responseData = new JSONObject();
            responseData.put("ads", adsArray);
            json.put("response_data", responseData);
            json.put("status", "success");
            // The timestamp is stored as a decimal string rather than a number.
            json.put("unix_ms", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            // A JSONException leaves json with only the keys already set, and that partial object
            // is still logged and returned.
            e.printStackTrace();
        }
        Logger.error("AdsAPI", "createMaxJson = " + json.toString());
        return json;
    }

    public static AdOrder build(AdsConfigBuilder config) {
        JSONObject buildMaxJson = buildMaxJson(config);
        return AdOrder.of(-1, buildMaxJson);
    }
}
