// Stand-in for the Mintegral SDK (ad service, not rebuilt): an interstitial video that loads at
// once and, when shown, reports shown, completed and closed.
package com.mintegral.msdk.interstitialvideo.out;

import android.os.Handler;
import android.os.Looper;

public class MTGInterstitialVideoHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private final String placementId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            ready = true;
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public void show() {
        main.post(() -> {
            if (!ready) {
                listener.onShowFail("not ready");
                return;
            }
            ready = false;
            listener.onAdShow();
            listener.onVideoComplete(placementId, unitId);
            listener.onAdClose(true);
        });
    }
}
