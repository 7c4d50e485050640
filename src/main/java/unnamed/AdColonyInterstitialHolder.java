package unnamed;

import com.adcolony.sdk.AdColonyInterstitial;

/**
 * A loaded AdColony interstitial (or rewarded interstitial).
 */
public class AdColonyInterstitialHolder extends AdHolder<AdColonyInterstitial> {
    public AdColonyInterstitialHolder(AdColonyInterstitial ad) {
        super(ad);
    }

    @Override
    public void showAd() {
        ad.show();
    }
}
