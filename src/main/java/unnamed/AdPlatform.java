package unnamed;

/**
 * The base of the Facebook adapters: the ad is requested only when the SDK is in the build and a
 * Facebook app is installed, after the SDK is set up. The loaded native ad reports its impression
 * and clicks back to it.
 */
public abstract class AdPlatform extends AdConfig implements NativeAdListener {
    protected String adTag = "";

    protected abstract void initSdk();

    protected abstract boolean checkFacebookAvailable();

    protected abstract void onLoad();

    @Override
    protected void begin() {
        adTag = unitId;
        if (!checkFacebookAvailable()) {
            onError("facebook not available");
            return;
        }
        initSdk();
        load();
    }

    @Override
    protected void load() {
        onLoad();
    }

    protected void notifyAdReady(AdHolder holder) {
        onLoaded(holder);
    }

    protected void logError(String msg) {
        onError(msg);
    }

    protected void logEvent(String msg) {
        log(msg);
    }

    protected void onAdClick() {
        onClicked();
    }

    protected void display() {
        if (adHolder != null) {
            adHolder.show();
        }
    }

    protected void hide() {
        if (adHolder != null) {
            adHolder.clear();
        }
    }

    @Override
    public void onAdImpression() {
        onShown();
    }

    @Override
    public void onAdClicked() {
        onClicked();
    }
}
