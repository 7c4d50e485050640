/*
 * Wraps an AppLovin interstitial dialog so it can be shown through AdHolder, rendering the stored
 * ad when one was set and otherwise letting the dialog show by itself.
 */
package unnamed;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialWrapper extends AdHolder<AppLovinInterstitialAdDialog> {

    /**
     * Set by the caller after construction; when it is null, show2 falls back to the dialog's
     * plain show.
     */
    public AppLovinAd ad;

    public AppLovinInterstitialWrapper(AppLovinInterstitialAdDialog adObject) {
        super(adObject);
    }

    @Override
    public void show2(){
        if (ad != null) {
            adObject.showAndRender(ad);
            LogUtils.debug("AdsAPI", "AppLovinInterstitialAdDialog showAndRender(AppLovinAd)");
        } else {
            adObject.show();
            LogUtils.debug("AdsAPI", "AppLovinInterstitialAdDialog show()");
        }
    }
}
