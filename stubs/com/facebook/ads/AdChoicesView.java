// Stand-in for Facebook Audience Network (ad service, not rebuilt): the "AdChoices" mark of a
// native ad, an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
