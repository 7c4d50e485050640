// Stand-in for Facebook Audience Network (ad service, not rebuilt): the view that shows a native
// ad's media; it has no media, so its size is 0 by 0.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMediaWidth() {
        return 0;
    }

    public int getMediaHeight() {
        return 0;
    }
}
