// Stand-in for Facebook Audience Network (ad service, not rebuilt): a native ad that loads at once
// (reported to its listener on the main thread) with a fixed text, and reports a click on the
// views registered for it. A destroyed ad counts as invalidated.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private List<View> clickViews;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdBodyText() {
        return "Ad for " + placementId;
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public void registerViewForInteraction(View view, MediaView icon, List<View> clickViews) {
        registerViewForInteraction(view, null, icon, clickViews);
    }

    public void registerViewForInteraction(View view, MediaView media, MediaView icon, List<View> clickViews) {
        this.clickViews = clickViews;
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
    }

    public void unregisterView() {
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(null);
            }
            clickViews = null;
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
