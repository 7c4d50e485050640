package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad networks and formats that a position's "support" list names. Each one knows the adapter
 * class that loads it; the adapter is created by name, so a network whose adapter is not in the
 * build fails its load instead of the whole layer.
 */
public enum AdConstants {
    unknown("unknown", "unknown", "unknown", null),
    ironsource_reward("ironsource_reward", "reward", "ironsource", "unnamed.IronSourceRewardedAd"),
    ironsource_full("ironsource_full", "full", "ironsource", "unnamed.IronSourceInterstitialAd"),
    ironsource_banner("ironsource_banner", "banner", "ironsource", "unnamed.IronSourceBannerAd"),
    applovin_rewards_vedio("applovin_reward", "reward", "applovin", "unnamed.MaxRewardedAdLoader"),
    topon_reward("topon_reward", "reward", "topon", "unnamed.RewardVideoLoader"),
    unity_reward("unity_reward", "reward", "unity", "unnamed.UnityAdsLoader"),
    vungle_reward("vungle_reward", "reward", "vungle", "unnamed.VungleAdLoader"),
    vungle_full("vungle_full", "full", "vungle", "unnamed.VungleInterstitialAd"),
    vungle_banner("vungle_banner", "banner", "vungle", "unnamed.BannerAd"),
    adcolony_reward("adcolony_reward", "reward", "adcolony", "unnamed.AdColonyInterstitialAd"),
    adcolony_full("adcolony_full", "full", "adcolony", "unnamed.AdColonyInterstitialAdapter"),
    adcolony_banner("adcolony_banner", "banner", "adcolony", "unnamed.AdColonyBanner"),
    mtg_reward("mtg_reward", "reward", "mintegral", "unnamed.RewardVideoAd"),
    mtg_full("mtg_full", "full", "mintegral", "unnamed.MintegralInterstitialVideoAd"),
    mtg_splash("mtg_splash", "splash", "mintegral", "unnamed.SplashAdLoader"),
    fb_native("fb_native", "native", "facebook", "unnamed.FacebookNativeAdLoader");

    private final String name;
    private final String style;
    private final String source;
    private final String adapterClass;

    AdConstants(String name, String style, String source, String adapterClass) {
        this.name = name;
        this.style = style;
        this.source = source;
        this.adapterClass = adapterClass;
    }

    /** Unknown names give unknown. */
    public static AdConstants fromName(String name) {
        for (AdConstants type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return unknown;
    }

    /** The style named by a size or style object, or unknown's style. */
    public static String styleOf(Object adSize) {
        for (AdConstants type : values()) {
            if (type.style.equals(String.valueOf(adSize))) {
                return type.style;
            }
        }
        return unknown.style;
    }

    private static AdConstants[] ofSource(String source) {
        List<AdConstants> list = new ArrayList<>();
        for (AdConstants type : values()) {
            if (type.source.equals(source)) {
                list.add(type);
            }
        }
        return list.toArray(new AdConstants[0]);
    }

    public static AdConstants[] facebookTypes() {
        return ofSource("facebook");
    }

    public static AdConstants[] admobTypes() {
        return ofSource("admob");
    }

    public static AdConstants[] unityTypes() {
        return ofSource("unity");
    }

    public static AdConstants[] applovinTypes() {
        return ofSource("applovin");
    }

    /**
     * Creates this network's adapter for one load. Null when the adapter is not in the build.
     */
    public AdConfig createAdapter() {
        try {
            return (AdConfig) Class.forName(adapterClass).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Logger.warn("AdsAPI", "[" + name + "] no adapter: " + e);
            return null;
        }
    }

    /** The network's banner size of that name, or null. */
    public static com.vungle.warren.AdConfig.AdSize toVungleAdSize(String name) {
        for (com.vungle.warren.AdConfig.AdSize size : com.vungle.warren.AdConfig.AdSize.values()) {
            if (size.name().equalsIgnoreCase(name)) return size;
        }
        return null;
    }

    public static com.ironsource.mediationsdk.ISBannerSize toBannerSize(String name) {
        com.ironsource.mediationsdk.ISBannerSize[] sizes = {com.ironsource.mediationsdk.ISBannerSize.BANNER,
                com.ironsource.mediationsdk.ISBannerSize.LARGE, com.ironsource.mediationsdk.ISBannerSize.RECTANGLE,
                com.ironsource.mediationsdk.ISBannerSize.SMART};
        for (com.ironsource.mediationsdk.ISBannerSize size : sizes) {
            if (size.getDescription().equalsIgnoreCase(name)) return size;
        }
        return null;
    }

    public static com.adcolony.sdk.AdColonyAdSize toAdSize(String name) {
        if ("BANNER".equalsIgnoreCase(name)) return com.adcolony.sdk.AdColonyAdSize.BANNER;
        if ("LEADERBOARD".equalsIgnoreCase(name)) return com.adcolony.sdk.AdColonyAdSize.LEADERBOARD;
        if ("MEDIUM_RECTANGLE".equalsIgnoreCase(name)) return com.adcolony.sdk.AdColonyAdSize.MEDIUM_RECTANGLE;
        if ("SKYSCRAPER".equalsIgnoreCase(name)) return com.adcolony.sdk.AdColonyAdSize.SKYSCRAPER;
        return null;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return name;
    }

    public String describe() {
        return name;
    }

    public String getDisplayText() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public String getSource() {
        return source;
    }

    /** Mintegral units also need a placement id from mtg_config. */
    public boolean needsPlacement() {
        return "mintegral".equals(source);
    }

    public boolean isRewardVideo() {
        return "reward".equals(style);
    }

    public boolean isInterstitial() {
        return "full".equals(style) || "splash".equals(style);
    }

    /** The network's SDK keeps its own cache and reloads by itself. */
    public boolean isSelfLoading() {
        return "ironsource".equals(source) || "unity".equals(source);
    }

    /** A banner or native view can be shown again. */
    public boolean isReusable() {
        return "banner".equals(style) || "native".equals(style);
    }

    // How long a loaded ad of this kind stays valid (see CacheDuration).
    public boolean isFrequent() {
        return "facebook".equals(source);
    }

    public boolean isShortTerm() {
        return "splash".equals(style);
    }

    public boolean isPrimary() {
        return isSelfLoading();
    }

    public boolean isDaily() {
        return false;
    }

    public boolean isRecentlyUpdated() {
        return "adcolony".equals(source);
    }

    public boolean isWeekly() {
        return "vungle".equals(source);
    }

    public boolean isSpecial() {
        return false;
    }

    public boolean isMonthlyWindow() {
        return "applovin".equals(source) || "topon".equals(source);
    }

    public boolean isExpired() {
        return false;
    }
}
