/*
 * Requests an AdColony interstitial for the configured zone and passes its lifecycle events on to
 * the base class. load checks the zone id, sets app options and a global reward listener, then
 * makes the request. The first fill or no-fill callback decides the result, and later ones are
 * ignored. The reward, expiry and no-fill paths each remove the global reward listener.
 */
package unnamed;

import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

public class AdColonyInterstitialAd extends AdColonyInit {

    /**
     * Reports the reward with a null value, so nothing from the AdColonyReward is passed on. The
     * listener is removed before notifying, so it stays registered for no later ad.
     */
    private void handleReward(AdColonyReward reward) {
        ValueHolder result = new ValueHolder();
        result.setValue(null);
        AdColony.removeRewardListener();
        notifyResult(result);
    }

    @Override
    protected void load() {
        // Without a zone id no request is made and the load fails at once.
        if (TextUtils.isEmpty(zoneId)) {
            fail("adcolony id not config");
            return;
        }
        AdColonyInterstitialListener adListener = new AdColonyInterstitialListener() {
            // Set by whichever of fill or no-fill arrives first, so a repeated callback for the
            // same request cannot report twice.
            boolean filled = false;

            @Override
            public void onClicked(AdColonyInterstitial interstitial) {
                onAdClicked();
            }

            @Override
            public void onClosed(AdColonyInterstitial interstitial) {
                onAdClosed();
            }

            @Override
            public void onExpiring(AdColonyInterstitial interstitial) {
                AdColony.removeRewardListener();
                log( "AdColonyReward onExpiring.");
                reportExpired("AdColonyReward onExpiring.");
            }

            @Override
            public void onOpened(AdColonyInterstitial interstitial) {
                onAdOpened();
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                if (filled) return;
                filled = true;
                AdHolder<AdColonyInterstitial> holder = new AdColonyInterstitialHolder(adColonyInterstitial);
                holder.setUnitId(zoneId);
                holder.setPlacementId(placement);
                onAdLoaded(holder);
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                if (filled) return;
                filled = true;
                fail("Not Fill");

                // No reward can follow an unfilled request, so the global listener is dropped
                // here.
                AdColony.removeRewardListener();
            }
        };

        AdColonyRewardListener rewardListener = reward -> handleReward(reward);

        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        appOptions.setAppOrientation(0);
        AdColony.setAppOptions(appOptions);
        // The reward listener is global to the SDK and is set before the request, so each load
        // replaces the one set by the previous load.
        AdColony.setRewardListener(rewardListener);
        AdColony.requestInterstitial(zoneId, adListener);
    }
}
