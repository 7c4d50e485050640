package unnamed;

/**
 * The base of the Mintegral adapters (reward video, interstitial video, splash). Their SDK
 * callbacks reach the request under the names below.
 */
public abstract class BaseSplashLoader extends AdConfig {

    protected abstract void loadAd();

    @Override
    protected void load() {
        loadAd();
    }

    protected void setAdHolder(AdHolder holder) {
        onLoaded(holder);
    }

    protected void onAdLoaded(AdHolder holder) {
        onLoaded(holder);
    }

    protected void onLoadFailed(String msg) {
        onError(msg);
    }

    protected void notifyShown() {
        onShown();
    }

    protected void onAdShown() {
        onShown();
    }

    protected void notifyShowFailed(String msg) {
        onShowFailed(msg);
    }

    protected void notifyClick() {
        onClicked();
    }

    protected void onAdClicked() {
        onClicked();
    }

    protected void notifyDismiss() {
        onClosed();
    }

    protected void onAdClosed() {
        onClosed();
    }
}
