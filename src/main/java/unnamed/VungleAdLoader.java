/*
 * Requests a Vungle ad for the inherited placement id, but only if the SDK is already initialized;
 * otherwise it logs an error. The load callbacks are empty, so a successful load or failure is not
 * reported.
 */
package unnamed;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

public class VungleAdLoader extends VungleInitializer {
    @Override
    public void loadAd() {
        if (Vungle.isInitialized()) {
            // A default AdConfig with no options set.
            AdConfig adConfig = new AdConfig();
            Vungle.loadAd(placementId, adConfig, new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementReferenceId) {
                }

                @Override
                public void onError(String placementReferenceId, Throwable throwable) {
                }
            });

        } else {
            logError("Vungle SDK no init ");
        }
    }
}
