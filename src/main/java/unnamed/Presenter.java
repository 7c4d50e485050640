package unnamed;

import com.applovin.nativeAds.AppLovinNativeAd;

/** The AppLovin native ad that ManagedPresenter holds and BannerAdPresenter binds. */
public interface Presenter extends AppLovinNativeAd {
}
