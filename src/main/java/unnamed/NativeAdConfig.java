package unnamed;

/** Holds a Mintegral native ad for MtgNativeBannerPresenter. */
public class NativeAdConfig extends AdHolder<MtgNativeAd> {
    public NativeAdConfig(MtgNativeAd ad) {
        super(ad);
    }
}
