// Stand-in for the AdColony SDK's banner view (ad service, not rebuilt): an empty view.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    private final AdColonyAdSize adSize;

    AdColonyAdView(Context context, AdColonyAdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public AdColonyAdSize getAdSize() {
        return adSize;
    }

    public boolean destroy() {
        return true;
    }
}
