package unnamed;

/**
 * The base of the IronSource rewarded adapter: each load points the SDK's shared listener at this
 * adapter and, when the network's key is configured, sets up the SDK.
 */
public abstract class BaseRewardedAd extends AdConfig {
    protected String adTag = "";

    protected abstract void initSdk();

    public abstract void attachListener();

    protected abstract void checkKeyAndRun(Runnable runnable);

    protected abstract void onReset();

    @Override
    protected void load() {
        onReset();
        attachListener();
        checkKeyAndRun(this::initSdk);
    }

    protected void attachAd(AdHolder holder) {
        onLoaded(holder);
    }

    protected void reportError(String msg) {
        onError(msg);
    }

    protected void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    protected void onOpened() {
        onShown();
    }
}
