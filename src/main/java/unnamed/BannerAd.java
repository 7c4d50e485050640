/*
 * Loads a Vungle banner for this loader's placement, reporting failure through notifyLoadFailed
 * and stopping at once if the Vungle SDK is not initialized.
 */
package unnamed;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class BannerAd extends BaseAdLoader {

    @Override
    public void loadBanner() {
        if (!Vungle.isInitialized()) {
            notifyLoadFailed("Vungle SDK no init ");
            return;
        }

        // Default to the standard banner if no size is configured
        AdConfig.AdSize adSize = AdConfig.AdSize.BANNER;

        AdConfig.AdSize sizeFromCache = AdConstants.toVungleAdSize(getAdConfig().getBannerSize(adUnitKey));
        AdConfig.AdSize sizeFromSettings = AdConstants.toVungleAdSize(BannerSettings.getBannerSize());

        // Size precedence is the per-unit size from the ad config, then the global BannerSettings
        // size, then BANNER when both map to null; both lookups run before the choice either way.
        if (sizeFromCache != null) {
            adSize = sizeFromCache;
        } else if (sizeFromSettings != null) {
            adSize = sizeFromSettings;
        }

        Banners.loadBanner(placementId, adSize, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
            }

            @Override
            public void onError(String id, VungleException exception) {
            }
        });
    }
}
