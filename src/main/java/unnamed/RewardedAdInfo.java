package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * A loaded AppLovin MAX rewarded ad.
 */
public class RewardedAdInfo extends AdHolder<MaxRewardedAd> {
    public MaxAd adInfo;

    public RewardedAdInfo(MaxRewardedAd ad) {
        super(ad);
    }

    public void setAdUnitId(String adUnitId) {
        setUnitId(adUnitId);
    }

    public void setType(AdConstants type) {
        adUnit = type;
    }

    public void setAdInfo(MaxAd adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && ad.isReady();
    }

    @Override
    public void showAd() {
        ad.showAd();
    }
}
