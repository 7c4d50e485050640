package unnamed;

import com.applovin.mediation.MaxAd;

/**
 * The base of the AppLovin MAX adapters: when the SDK is enabled and supported it is set up
 * (once per process), and then the ad unit of the position's kind is loaded.
 */
public abstract class BaseSdkLoader extends AdConfig {
    /** The SDK's setup has finished; loads wait for it. */
    protected volatile boolean initFinished;
    protected String adUnitId = "";
    protected MaxAd currentAd;

    protected abstract boolean isEnabled();

    protected abstract void onInit();

    protected abstract boolean isSupported();

    protected abstract void startLoad();

    @Override
    protected void load() {
        if (!isEnabled() || !isSupported()) {
            onError("applovin sdk not supported");
            return;
        }
        adUnitId = type.isRewardVideo() ? getConfigBuilder().getMaxRewardID() : getConfigBuilder().getMaxFullID();
        onInit();
        initFinished = true;
        startLoad();
    }

    protected void setCurrentAd(MaxAd ad) {
        currentAd = ad;
    }

    protected void onAdLoaded(AdHolder holder) {
        onLoaded(holder);
    }

    protected void onLoadFailed(String msg) {
        onError(msg);
    }

    protected void onDisplayed() {
        onShown();
    }

    protected void onDisplayFailed(String msg) {
        onShowFailed(msg);
    }

    protected void onHidden() {
        onClosed();
    }
}
