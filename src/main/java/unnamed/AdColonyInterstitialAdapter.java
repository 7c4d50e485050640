/*
 * Requests an AdColony interstitial for the zone in zoneId and reports the outcome through the
 * base class callbacks. requestAd checks the configured id, builds a listener that forwards click,
 * close, open and expiry events, sets global app options, then sends the request. A fill wraps the
 * ad in an AdColonyInterstitialHolder and passes it to onAdLoaded.
 */
package unnamed;

import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

public class AdColonyInterstitialAdapter extends AdColonyInit {

    @Override
    protected void requestAd() {
        try {
            // A null or empty id fails the load at once, and no SDK call is made.
            if (TextUtils.isEmpty(getConfigBuilder().getAdcolonyID())) {
                onLoadFailed("adcolony id not config");
                return;
            }

            AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
                // Only the first fill or not-fill result is reported and any later one is dropped,
                // so onAdLoaded or onLoadFailed runs at most once per listener.
                boolean requestFilled = false;

                @Override
                public void onClicked(AdColonyInterstitial ad) {
                    onAdClicked();
                }

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    onAdClosed();
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    logMessage("AdColonyInterstitial onExpiring.");
                    // An expiring ad is reported as an error, not as a close.
                    onAdError("AdColonyInterstitial onExpiring.");
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    onAdShown();
                }

                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    if (requestFilled) return;
                    requestFilled = true;

                    // Wraps the filled ad and tags it with the requested zone before reporting it
                    // loaded.
                    AdHolder<AdColonyInterstitial> iad = new AdColonyInterstitialHolder(ad);
                    iad.setPlacementId(zoneId);
                            onAdLoaded(iad);
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    if (requestFilled) return;
                    requestFilled = true;

                    onLoadFailed("Not Fill");
                }
            };


            AdColonyAppOptions appOptions = new AdColonyAppOptions();
            // The options are applied globally on every request, before requestInterstitial is
            // called.
            appOptions.setAppOrientation(0);
            AdColony.setAppOptions(appOptions);

            AdColony.requestInterstitial(zoneId, listener);
        } catch (Exception e) {
            // Any exception thrown while building or sending the request becomes a load failure
            // that carries its message.
            onLoadFailed("request adcolony exception:" + e.getMessage());
        }
    }
}
