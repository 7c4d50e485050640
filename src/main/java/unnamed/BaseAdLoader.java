package unnamed;

/**
 * The base of the Vungle interstitial and banner adapters: a load asks for the banner unless the
 * adapter loads otherwise.
 */
public abstract class BaseAdLoader extends AdConfig {
    protected String adUnitKey = "";

    @Override
    protected void load() {
        adUnitKey = unitId;
        loadBanner();
    }

    protected BannerSettings getAdConfig() {
        return BannerSettings.instance;
    }

    public void loadBanner() {
    }

    protected void fail(String msg) {
        onError(msg);
    }

    protected void notifyLoadFailed(String msg) {
        onError(msg);
    }
}
