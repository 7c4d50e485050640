/*
 * Starts the Adjust SDK with tokens from the bundled JSON config and turns each attribution
 * callback into one tracked event tagged with its ad source. init must run first: it sets context
 * and attributionTracker, configures Adjust, registers this singleton as the attribution listener
 * and forwards activity resume and pause to Adjust. On each attribution, campaign, ad group and
 * creative are split into name and description, the network is matched to at most one source flag,
 * and trackEvent receives the result before the raw attribution is cached.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import org.json.JSONObject;

public class AdjustTracker extends BaseAttributionTracker implements OnAttributionChangedListener {
    private static final AdjustTracker INSTANCE = new AdjustTracker();

    /**
     * Facebook network names, matched against the whole network string ignoring case;
     * "Unattributed" is in this list, so an unattributed install sets the Facebook flag.
     */
    private static String[] facebookSources = new String[]{
            "Facebook Installs",
            "Off-Facebook Installs",
            "Instagram Installs",
            "Messenger Installs",
            "Unattributed",
    };

    /**
     * Uses the same whole-string match, but is tried only when no Facebook, Unity or Google Ads
     * match was found.
     */
    private static String[] twitterSources = new String[]{
            "Twitter Installs",
            "Twitter Audience Platform",
    };

    private AttributionTracker attributionTracker;
    private Context context;
    /**
     * Both tokens come from the from_sdk config object in init; eventToken is only read back
     * through getEventToken.
     */
    private String eventToken;
    private String appToken;

    private AdjustTracker() {
    }

    public static AdjustTracker getInstance() {
        return INSTANCE;
    }


    /**
     * 按照"名称(说明)"的格式拆分出名称和说明
     */
    private String[] splitCampaign(String title) {
        String[] res;
        // The default is the whole title with an empty description, returned as is for null, empty
        // or parenthesis-free input; a null title yields {null, ""}.
        res = new String[]{title, ""};
        if (TextUtils.isEmpty(title)) {
            return res;
        }

        if (!title.contains("(")) {
            return res;
        }

        // Example: "Spring Sale (video)" gives left 12 and right 18, so the result is {"Spring
        // Sale", "video"}. With no closing parenthesis indexOf returns -1, which is below left, so
        // the description runs to the end: "Promo (abc" gives {"Promo", "abc"}.
        int left = title.indexOf("(");
        int right = title.indexOf(")", left);
        if (right < left) {
            right = title.length();
        }
        try {
            res[0] = title.substring(0, left).trim();
            res[1] = title.substring(left + 1, right).trim();
        } catch (Exception e) {

        }
        return res;
    }


    /**
     * 广告来源变化
     */
    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        Logger.warn("FromAPI", "onAttributionChanged----:");

        if (attribution == null) {
            return;
        }
        Logger.warn("FromAPI", "attribution:" + attribution.toString());

        // Once AttributionTracker reports the attribution as handled, later changes are ignored.
        if (attributionTracker.isAttributionHandled()) {
            return;
        }

        String trackerToken = attribution.trackerToken;
        String trackerName = attribution.trackerName;
        String network = attribution.network;
        // A null network becomes empty so the lowercase and contains calls below cannot throw; an
        // empty network matches no source and leaves every flag false.
        network = (network == null) ? "" : network;
        boolean isFacebook = false;
        boolean isUnity = false;
        boolean isGoogleAds = false;
        boolean isTwitter = false;
        boolean isSnapchat = false;
        boolean isTopon = false;
        boolean isOrganic = false;

        String[] nameArr = splitCampaign(attribution.campaign);
        String campaignName = (nameArr[0]);
        // Drops the ss_ prefix, e.g. "ss_zitou_q1" becomes "zitou_q1"; other names pass unchanged.
        if (!TextUtils.isEmpty(campaignName) && (campaignName.startsWith("ss_zitou") || campaignName.startsWith("ss_daitou"))) {
            campaignName = campaignName.replaceFirst("ss_zitou", "zitou").replaceFirst("ss_daitou", "daitou");
        }

        nameArr = splitCampaign(attribution.adgroup);
        String adsetName = (nameArr[0]);
        String adsetNameDesc = (nameArr[1]);

        nameArr = splitCampaign(attribution.creative);
        String adName = (nameArr[0]);
        String adNameDesc = (nameArr[1]);

        String creative = attribution.creative;
        String publisher = attribution.clickLabel;
        String adid = attribution.adid;

        // Sources are tried in the order Facebook, Unity, Google Ads, Twitter, Snapchat, organic,
        // and each later test runs only if none before it matched, so at most one flag is true.
        // Unity and Google Ads match on a substring, e.g. "Google Ads Search" sets isGoogleAds,
        // while the rest need the whole name.
        for (int i = 0; i < facebookSources.length; i++) {
            if (facebookSources[i].equalsIgnoreCase(network)) {
                isFacebook = true;
                break;
            }
        }

        if (!isFacebook && network.toLowerCase().contains("unity".toLowerCase())) {
            isUnity = true;
        }

        if (!isFacebook && !isUnity && (network.toLowerCase().contains("AdWords".toLowerCase()) || network.toLowerCase().contains("Google Ads".toLowerCase()))) {
            isGoogleAds = true;
        }

        boolean isOthers = isFacebook || isUnity || isGoogleAds;

        if (!isOthers) {
            for (int i = 0; i < twitterSources.length; i++) {
                if (twitterSources[i].equalsIgnoreCase(network)) {
                    isTwitter = true;
                    break;
                }
            }
        }
        isOthers = isOthers || isTwitter;

        if (!isOthers && "Snapchat Installs".equalsIgnoreCase(network)) {
            isSnapchat = true;
        }
        isOthers = isOthers || isSnapchat;

        if (!isOthers && ("organic".equalsIgnoreCase(network))) {
            isOrganic = true;
        }
        // isTopon is never set in this method and stays false.
        trackEvent(isFacebook, isGoogleAds, isUnity, isTwitter, isSnapchat, isTopon, false, isOrganic, campaignName, network, "", "", adName, adNameDesc, adsetName, adsetNameDesc, "");
        // The raw attribution text is cached only after trackEvent, on a path the handled check
        // above let through.
        AttributionCache.save(context, attribution.toString());
    }

    public String getEventToken() {
        return eventToken;
    }


    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context.getApplicationContext();

        attributionTracker = AttributionTracker.getInstance(context);
        // optJSONObject returns null when from_sdk is missing or not an object, which leaves both
        // tokens null.
        JSONObject jsonObject = JsonResourceCache.loadDefaultJson(this.context).optJSONObject("from_sdk");

        if (jsonObject != null) {
            appToken = jsonObject.optString("adjust_app_token");
            eventToken = jsonObject.optString("adjust_event_token");
        }
        // optString gives an empty string for a missing key, so this throws only when from_sdk
        // itself was absent; an empty app token passes on to AdjustConfig.
        if (appToken == null) {
            throw new RuntimeException("json配置找不到adjust_app_token");
        }
        // With logging enabled Adjust runs in sandbox with verbose logs; otherwise it uses
        // production and suppresses SDK logs.
        AdjustConfig config = new AdjustConfig(this.context, appToken, Logger.isEnabled() ? "sandbox" : "production");
        config.setLogLevel(Logger.isEnabled() ? LogLevel.VERBOSE : LogLevel.SUPRESS);
        config.setOnAttributionChangedListener(this);
        config.setSendInBackground(true);
        Adjust.onCreate(config);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleObserver());
    }

    /**
     * Forwards activity resume and pause to Adjust; the other lifecycle callbacks do nothing.
     */
    private static final class LifecycleObserver implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
