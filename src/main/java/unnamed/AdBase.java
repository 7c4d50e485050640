package unnamed;

/**
 * The base of the IronSource interstitial adapter; the placement is the network's placement id.
 */
public abstract class AdBase extends AdConfig {
    protected String placement = "";

    protected abstract void loadAd();

    public abstract void attachListener();

    protected abstract void runIfConfigured(Runnable action);

    protected abstract void onReset();

    @Override
    protected void load() {
        placement = placementId;
        onReset();
        attachListener();
        runIfConfigured(this::loadAd);
    }

    protected void addAdUnit(AdHolder holder) {
        onLoaded(holder);
    }

    protected void notifyError(String msg) {
        onError(msg);
    }

    protected void logInfo(String msg) {
        log(msg);
    }

    protected void onAdShown() {
        onShown();
    }

    protected void onAdShowFailed(String msg) {
        onShowFailed(msg);
    }

    protected void onAdClicked() {
        onClicked();
    }

    protected void onAdClosed() {
        onClosed();
    }
}
