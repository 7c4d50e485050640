// Stand-in for the AdColony SDK (ad service, not rebuilt): every requested interstitial is filled
// at once; shown, it reports opened, the reward (to the reward listener), then closed. A banner
// is filled at once with an empty view.
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    static final Handler main = new Handler(Looper.getMainLooper());
    static AdColonyRewardListener rewardListener;
    private static Application application;

    public static boolean configure(Application application, String appId, String... zoneIds) {
        AdColony.application = application;
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean removeRewardListener() {
        rewardListener = null;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        main.post(() -> listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener)));
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        main.post(() -> listener.onRequestFilled(new AdColonyAdView(application, size)));
        return true;
    }
}
