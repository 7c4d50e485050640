/*
 * Asks Vungle to load the ad for placementId when the SDK is initialized, and otherwise reports a
 * failure at once.
 */
package unnamed;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

public class VungleInterstitialAd extends BaseAdLoader {

    @Override
    public void load() {
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementId, new LoadAdCallback() {

            });
        } else {
            fail("Vungle SDK no init ");
        }
    }

}
