/*
 * Loads a native ad through the Facebook Audience Network SDK when the base class triggers onLoad.
 * On success it passes the base class, via notifyAdReady, a holder that carries the ad, the
 * placement id and the ad tag. Clicks are forwarded to onAdClick, and errors from the SDK listener
 * or from loadAd itself are logged. showAd and hideAd delegate to the base display and hide.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

public class FacebookNativeAdLoader extends FacebookAdsInitializer {



    private void loadNativeAd() {
        Context context = getContext();
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            // Each load builds a new listener, so this flag limits error logging to one report per
            // load attempt.
            private boolean errorReported = false;

            @Override
            public void onAdClicked(Ad ad) {
                onAdClick();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdHolder<FacebookNativeAd> nativeAdHolder = new NativeAdHolder(new FacebookNativeAd(FacebookNativeAdLoader.this, nativeAd));
                nativeAdHolder.setPlacementId(placementId);
                nativeAdHolder.setAdTag(adTag);
                notifyAdReady(nativeAdHolder);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (errorReported) return;
                errorReported = true;
                logError("onError-code:" + (adError != null ? (adError.getErrorCode() + ",Msg:" + adError.getErrorMessage()) : "null"));
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                logEvent("onMediaDownloaded");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Failures thrown synchronously by loadAd are logged instead of reaching the caller of
        // onLoad.
        try {
            nativeAd.loadAd();
        } catch (Exception e) {
            logError(e.getMessage());
        }
    }

    @Override
    protected void onLoad() {
        loadNativeAd();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void showAd() {
        display();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void hideAd() {
        hide();
    }

    @Override
    String getSdkClassName() {
        return "com.facebook.ads.NativeAd";
    }


}
