// Stand-in for Glide (com.bumptech.glide 4.x): a small working replacement of the public calls the
// project makes. Glide.with(...) hands out a RequestManager whose requests really decode the image
// (content/file Uri, file path, http(s) URL, drawable resource) off the main thread and deliver it
// on the main thread. No caches, no lifecycle tracking.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import unnamed.SimpleBitmapPool;

public class Glide {
    private static Glide glide;
    private final BitmapPool bitmapPool = new SimpleBitmapPool();

    public static synchronized Glide get(Context context) {
        if (glide == null) glide = new Glide();
        return glide;
    }

    public BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}
