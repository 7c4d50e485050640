// Stand-in for the Vungle SDK (ad service, not rebuilt): init succeeds at once, and every ad asked
// for is loaded at once (reported to the load callback).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Vungle {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, InitCallback callback) {
        main.post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        loadAd(placementId, new AdConfig(), callback);
    }

    public static void loadAd(String placementId, AdConfig config, LoadAdCallback callback) {
        main.post(() -> callback.onAdLoad(placementId));
    }
}
