/*
 * Pairs a Facebook Audience Network NativeAd with a listener and forwards impression and click
 * notifications to that listener.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import com.facebook.ads.NativeAd;

public class FacebookNativeAd {
    NativeAdListener listener;
    public NativeAd nativeAd;

    /**
     * The listener may be null. In that case both notify methods do nothing.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void notifyImpression() {
        if (this.listener != null) {
            this.listener.onAdImpression();
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void notifyClick() {
        if (this.listener != null) {
            this.listener.onAdClicked();
        }
    }

    public FacebookNativeAd(NativeAdListener listener, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.listener = listener;
    }
}
