// Stand-in for Facebook Audience Network (ad service, not rebuilt): what a native ad reports.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onMediaDownloaded(Ad ad);

    void onLoggingImpression(Ad ad);
}
