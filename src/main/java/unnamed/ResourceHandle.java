package unnamed;

import com.ironsource.mediationsdk.IronSource;

/**
 * An interstitial that IronSource has ready: unload() shows it (it leaves the SDK's cache),
 * close() lets the adapter go.
 */
public class ResourceHandle {
    private IronSourceInterstitialAd owner;
    private final String placement;

    public ResourceHandle(IronSourceInterstitialAd owner, String placement) {
        this.owner = owner;
        this.placement = placement;
    }

    public void unload() {
        if (owner != null) {
            owner.attachListener();
            IronSource.showInterstitial(placement);
        }
    }

    public void close() {
        owner = null;
    }
}
