// Stand-in for the Mintegral SDK (ad service, not rebuilt): a splash that loads at once and, when
// shown, puts a plain view into the container, reports shown, and after its countdown takes the
// view away and reports dismissed.
package com.mintegral.msdk.out;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class MTGSplashHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int countdownSeconds;
    private MTGSplashLoadListener loadListener;
    private MTGSplashShowListener showListener;
    private boolean ready;

    public MTGSplashHandler(String placementId, String unitId, boolean canSkip, int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public void setSplashLoadListener(MTGSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MTGSplashShowListener listener) {
        this.showListener = listener;
    }

    public void preLoad() {
        main.post(() -> {
            ready = true;
            loadListener.onLoadSuccessed(1);
        });
    }

    public void show(ViewGroup container) {
        if (!ready || container == null) {
            showListener.onShowFailed(container == null ? "no container" : "not ready");
            return;
        }
        ready = false;
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.DKGRAY);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showListener.onShowSuccessed();
        main.postDelayed(() -> {
            container.removeView(view);
            showListener.onDismiss(1);
        }, countdownSeconds * 1000L);
    }
}
