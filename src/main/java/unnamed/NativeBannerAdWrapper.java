/*
 * Wraps a Facebook NativeBannerAd in an AdHolder with its own binder; it counts as valid while
 * present and not invalidated.
 */
package unnamed;

import com.facebook.ads.NativeBannerAd;

public class NativeBannerAdWrapper extends AdHolder<NativeBannerAd> {
    public NativeBannerAdWrapper(NativeBannerAd nativeBannerAd) {
        super(nativeBannerAd);
        this.binder = new NativeBannerAdBinder();
    }

    @Override
    public boolean isValid() {
        return ad != null && !ad.isAdInvalidated();
    }

    @Override
    public void destroy() {
        if (ad != null) {
            // The listener and view are released before the ad is destroyed, then the base holder
            // cleans up.
            ad.setAdListener(null);
            ad.unregisterView();
            ad.destroy();
        }
        super.destroy();
    }
}
