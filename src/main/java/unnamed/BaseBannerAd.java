package unnamed;

/**
 * The base of the IronSource banner adapter: the SDK is set up (doInit, which starts the load),
 * and the banner is asked for with an activity (requestActivity).
 */
public abstract class BaseBannerAd extends AdConfig {
    protected AdsConfigBuilder config;
    /** The banner's placement name. */
    protected String ConfigBuilder = "";
    protected AdConstants adUnit = AdConstants.unknown;
    protected BannerSettings remoteConfig = BannerSettings.instance;

    protected abstract void requestActivity();

    protected abstract void releaseResources();

    @Override
    protected void begin() {
        config = getConfigBuilder();
        ConfigBuilder = placementId;
        adUnit = type;
        doInit(this::load);
    }

    /** Starts the load; the adapter then sets up its SDK. */
    protected void doInit(Runnable finish) {
        finish.run();
    }

    @Override
    protected void load() {
        requestActivity();
    }

    protected BannerSettings getLocalConfig() {
        return BannerSettings.instance;
    }

    protected void notifyLoaded(AdHolder holder) {
        onLoaded(holder);
    }

    protected void notifyLoadFailed(String msg) {
        onError(msg);
    }

    protected void notifyClicked() {
        onClicked();
    }

    protected void destroy() {
        releaseResources();
    }
}
