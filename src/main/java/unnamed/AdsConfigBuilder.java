/*
 * Collects ad request settings through chained setters, each returning this builder, and build
 * hands the builder itself to AdsConfig. The constructor takes only the context from the given
 * AdManager. The remaining numeric and object fields start at Java defaults. The lower getters
 * read SDK ids and keys from the "ads_sdk" object of AdManager.getConfig(context), fetched again
 * on every call, and fall back to an empty string when a level is absent. The two adapter sets are
 * merged across calls rather than replaced.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class AdsConfigBuilder {

    private Context context;
    private Activity activity;
    private SessionListener adFormat;
    private String placementId;
    private int timeoutMs;
    /**
     * Set to 0 explicitly; timeoutMs, maxLoads, priority and slotCount also read 0 until their
     * setters run.
     */
    private int retryCount = 0;
    private int maxLoads;
    private int priority;
    private int slotCount;
    private AdListener listener;
    private AdPlacementRegistry callback;
    private Set<AdConstants> interstitialAdapters;
    private Set<AdConstants> bannerAdapters;

    /**
     * setContext can later replace this context, and the JSON getters use whichever context is
     * current when they are called.
     */
    public AdsConfigBuilder(AdManager adManager) {
        this.context = adManager.getContext();
    }

    public AdsConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public AdsConfigBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AdsConfigBuilder setAdFormat(SessionListener adFormat) {
        this.adFormat = adFormat;
        return this;
    }

    public AdsConfigBuilder setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdsConfigBuilder setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public AdsConfigBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public AdsConfigBuilder setMaxLoads(int maxLoads) {
        this.maxLoads = maxLoads;
        return this;
    }

    public AdsConfigBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public AdsConfigBuilder setSlotCount(int slotCount) {
        this.slotCount = slotCount;
        return this;
    }

    public AdsConfigBuilder setOptions(AdOptions options) {
        return this;
    }

    public AdsConfigBuilder setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public AdsConfigBuilder setCallback(AdPlacementRegistry callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Null or empty input changes nothing, so the set stays null until a non-empty call. Later
     * calls add to it and the HashSet drops duplicates, e.g. {A} then {A, B} leaves {A, B}.
     */
    public AdsConfigBuilder addInterstitialAdapters(Set<AdConstants> adapters) {
        if (adapters != null && adapters.size() > 0) {
            if (this.interstitialAdapters == null) {
                this.interstitialAdapters = new HashSet<>();
            }
            this.interstitialAdapters.addAll(adapters);
        }
        return this;
    }

    /**
     * Same merge rules as the interstitial set, so getBannerAdapters returns null until a
     * non-empty set has been added.
     */
    public AdsConfigBuilder addBannerAdapters(Set<AdConstants> adapters) {
        if (adapters != null && adapters.size() > 0) {
            if (this.bannerAdapters == null) {
                this.bannerAdapters = new HashSet<>();
            }
            this.bannerAdapters.addAll(adapters);
        }
        return this;
    }

    /**
     * Drops only the activity reference; the context and all other settings stay.
     */
    public void clearActivity() {
        this.activity = null;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public SessionListener getAdFormat() {
        return adFormat;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxLoads() {
        return maxLoads;
    }

    public int getPriority() {
        return priority;
    }

    public int getSlotCount() {
        return slotCount;
    }

    /** AdEvents' names: the request keeps its module id as the slot count, its position as max loads. */
    public int getModuleId() {
        return slotCount;
    }

    public int getPositionId() {
        return maxLoads;
    }

    /** The ads config carries no entry, configure or trace id: -1, as for AdConfigBean's unset ones. */
    public int getEnterId() {
        return -1;
    }

    public int getConfigureId() {
        return -1;
    }

    public int getUserTraceId() {
        return -1;
    }

    public AdListener getListener() {
        return listener;
    }

    public AdPlacementRegistry getCallback() {
        return callback;
    }

    /**
     * Returns the field itself, which is null when no non-empty set was ever added.
     */
    public Set<AdConstants> getInterstitialAdapters() {
        return interstitialAdapters;
    }

    public Set<AdConstants> getBannerAdapters() {
        return bannerAdapters;
    }

    // ===== Config keys from ads_sdk JSON =====

    public String getToponID() {
        // optJSONObject gives null for a missing or non-object "ads_sdk", which returns an empty
        // string. optString gives an empty string for a missing key, and trim strips surrounding
        // spaces, e.g. " abc " becomes "abc".
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        return adsSdk.optString("toponID").trim();
    }

    public String getToponKey() {
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        return adsSdk.optString("toponKey").trim();
    }

    public String getUnityGameID() {
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        return adsSdk.optString("unityGameID").trim();
    }

    public String getVungleID() {
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        return adsSdk.optString("vungleID").trim();
    }

    public String getIronSourceKey() {
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        return adsSdk.optString("ironSourceKey").trim();
    }

    public String getMtgID() {
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        // Two levels deep: a missing "mtg_config" object also yields an empty string.
        JSONObject mtgConfig = adsSdk.optJSONObject("mtg_config");
        if (mtgConfig == null) return "";
        return mtgConfig.optString("mtgID").trim();
    }

    public String getMtgKey() {
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        JSONObject mtgConfig = adsSdk.optJSONObject("mtg_config");
        if (mtgConfig == null) return "";
        return mtgConfig.optString("mtgKey").trim();
    }

    public String getAdcolonyID() {
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        return adsSdk.optString("adcolonyID").trim();
    }

    public String getMaxFullID() {
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        // A missing "max_config" object yields an empty string, as a missing "ads_sdk" does.
        JSONObject maxConfig = adsSdk.optJSONObject("max_config");
        if (maxConfig == null) return "";
        return maxConfig.optString("max_full_id").trim();
    }

    public String getMaxRewardID() {
        JSONObject adsSdk = AdManager.getConfig(context).optJSONObject("ads_sdk");
        if (adsSdk == null) return "";
        JSONObject maxConfig = adsSdk.optJSONObject("max_config");
        if (maxConfig == null) return "";
        return maxConfig.optString("max_reward_id").trim();
    }

    // ===== Build =====

    public AdsConfig build() {
        // Call after the setters; AdsConfig receives this builder as the source of its settings.
        return new AdsConfig(this);
    }
}
