// Stand-in for Facebook Audience Network (ad service, not rebuilt): a native banner ad, which the
// project binds as it binds a native ad (the same calls); nothing in it loads one.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAd {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
