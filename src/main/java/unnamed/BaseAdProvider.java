package unnamed;

import android.app.Activity;

/**
 * The base of the Unity Ads adapters: when the SDK is supported it asks for the ad; the SDK's
 * answers reach the request under the names below.
 */
public abstract class BaseAdProvider extends AdConfig {
    protected int adId;
    /** Set while a request listens for this provider's show results. */
    protected AdsConfig adListener;

    protected abstract boolean isSdkSupported();

    protected abstract void onReset();

    protected abstract void requestAd();

    abstract void onValue(ValueHolder valueHolder);

    @Override
    protected void load() {
        adListener = host;
        if (!isSdkSupported()) {
            onError("sdk not supported");
            return;
        }
        onReset();
        requestAd();
    }

    protected Activity getHostActivity() {
        return getActivity();
    }

    protected boolean hasPlacementId() {
        return placementId != null && !placementId.isEmpty();
    }

    protected void logError(String msg) {
        Logger.error("AdsAPI", msg);
    }

    protected void onRequestFailed(String msg) {
        onError(msg);
    }

    protected void load(AdHolder holder) {
        onLoaded(holder);
    }

    protected void notifyAdLoaded() {
        log("ad ready");
    }

    public void onAdShown() {
        onShown();
    }

    protected void notifyShown() {
        onShown();
    }

    protected void deliverResult(ValueHolder value) {
        onValue(value);
        onRewarded(value);
    }

    protected void notifyFinished() {
        onClosed();
    }

    protected void notifyAdClosed() {
        onClosed();
    }

    protected void notifyShowFailed(String msg) {
        onShowFailed(msg);
    }
}
