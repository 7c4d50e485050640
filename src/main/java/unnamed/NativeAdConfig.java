package unnamed;

/** Holds a Mintegral native ad for BannerAdPresenter2. */
public class NativeAdConfig extends AdHolder<MtgNativeAd> {
    public NativeAdConfig(MtgNativeAd ad) {
        super(ad);
    }
}
