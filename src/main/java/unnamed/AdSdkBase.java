package unnamed;

/**
 * The base of the AdColony adapters: when the SDK is in the build, it is set up for the zone
 * (the position's name for the network) and then the ad is requested.
 */
public abstract class AdSdkBase extends AdConfig {
    protected String zoneId = "";
    protected String sdkName = "";
    protected String placement = "";

    protected abstract boolean isSdkAvailable();

    protected abstract void release();

    @Override
    protected void begin() {
        zoneId = unitId;
        sdkName = unitId;
        placement = placementId;
        if (!isSdkAvailable()) {
            onError("sdk not in the build");
            return;
        }
        initAdColony(this::load);
    }

    /** Sets up the SDK, then runs finished. */
    protected void initAdColony(Runnable finished) {
        finished.run();
    }

    @Override
    protected void load() {
        requestAd();
    }

    protected void requestAd() {
        loadAd();
    }

    protected void loadAd() {
    }

    protected void fail(String msg) {
        onError(msg);
    }

    protected void onLoadFailed(String msg) {
        onError(msg);
    }

    protected void onAdLoaded(AdHolder holder) {
        onLoaded(holder);
    }

    protected void notifyResult(ValueHolder value) {
        onRewarded(value);
    }

    protected void onAdOpened() {
        onShown();
    }

    protected void onAdShown() {
        onShown();
    }

    protected void onAdClicked() {
        onClicked();
    }

    protected void onAdClosed() {
        onClosed();
    }

    /** A loaded ad expired before it was shown. */
    protected void reportExpired(String msg) {
        onShowFailed(msg);
    }

    protected void onAdError(String msg) {
        onShowFailed(msg);
    }

    protected void logMessage(String msg) {
        log(msg);
    }

    protected BannerSettings bannerSettings = BannerSettings.instance;

    protected BannerSettings getBannerSettings() {
        return bannerSettings;
    }

    /** A banner's view was shown or taken away; the SDK needs nothing for it. */
    protected void resumeAdView() {
    }

    protected void pauseAdView() {
    }
}
