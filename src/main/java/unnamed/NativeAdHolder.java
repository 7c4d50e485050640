/*
 * Holds a FacebookNativeAd with a NativeAdRenderer. It is valid while the wrapped native ad exists
 * and has not been invalidated.
 */
package unnamed;

/**
 * native 广告实例持有者
 */
public class NativeAdHolder extends AdHolder<FacebookNativeAd> {


    public NativeAdHolder(FacebookNativeAd responses) {
        super(responses);
        this.renderer = new NativeAdRenderer();
    }


    @Override
    public boolean isValid() {
        return value != null && value.nativeAd != null && !value.nativeAd.isAdInvalidated();
    }

    @Override
    public void release() {
        // Detaches the listener, unregisters the view, then destroys the ad before the base
        // release runs.
        if (value != null && value.nativeAd != null) {
            value.nativeAd.setAdListener(null);
            value.nativeAd.unregisterView();
            value.nativeAd.destroy();
        }
        super.release();
    }
}
