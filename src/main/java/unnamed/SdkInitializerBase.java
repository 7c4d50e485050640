package unnamed;

/**
 * The base of the Vungle and TopOn adapters: when the SDK is in the build it is set up, and then
 * the ad is loaded. Errors they only log do not end the load.
 */
public abstract class SdkInitializerBase extends AdConfig {

    protected abstract boolean isSdkAvailable();

    @Override
    protected void load() {
        if (!isSdkAvailable()) {
            onError("sdk not in the build");
            return;
        }
        prepare();
        initialize();
        init(this::loadAd);
    }

    protected void prepare() {
    }

    /** Sets up the SDK without waiting for it. */
    protected void initialize() {
    }

    /** Sets up the SDK, then runs callback. */
    protected void init(Runnable callback) {
        callback.run();
    }

    public void loadAd() {
        loadRewardVideo();
    }

    protected void loadRewardVideo() {
    }

    protected void logError(String msg) {
        Logger.error("AdsAPI", "[" + type.getName() + "] " + msg);
    }
}
