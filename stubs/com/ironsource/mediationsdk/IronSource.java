// Stand-in for the IronSource SDK (ad service, not rebuilt): rewarded video and interstitial.
// After init a rewarded video is available at once, an interstitial is ready as soon as it is
// loaded, and each, when shown, reports opened, (for rewarded) the reward, then closed. A banner
// loads at once.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static RewardedVideoListener rewardedListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        for (AD_UNIT unit : units) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                loadRewarded();
            }
        }
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    private static void loadRewarded() {
        main.post(() -> {
            rewardedAvailable = true;
            if (rewardedListener != null) rewardedListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        main.post(() -> {
            RewardedVideoListener l = rewardedListener;
            if (l == null) return;
            if (!rewardedAvailable) {
                l.onRewardedVideoAdShowFailed(new com.ironsource.mediationsdk.logger.IronSourceError(509, "no ads to show"));
                return;
            }
            rewardedAvailable = false;
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAdStarted();
            l.onRewardedVideoAdEnded();
            l.onRewardedVideoAdRewarded(new Placement(placementName));
            l.onRewardedVideoAdClosed();
            loadRewarded();
        });
    }

    public static void loadInterstitial() {
        main.post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        main.post(() -> {
            InterstitialListener l = interstitialListener;
            if (l == null) return;
            if (!interstitialReady) {
                l.onInterstitialAdShowFailed(new com.ironsource.mediationsdk.logger.IronSourceError(509, "no ads to show"));
                return;
            }
            interstitialReady = false;
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        main.post(banner::onLoaded);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.removeBannerListener();
    }
}
