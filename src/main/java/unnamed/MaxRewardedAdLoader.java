/*
 * Loads an AppLovin MAX rewarded ad and relays its lifecycle to the base loader's hooks. startLoad
 * blocks the calling thread while initFinished is false and then posts loadRewardedAd to the main
 * thread. loadRewardedAd uses the current activity or launches one through EActivity. loadAd
 * registers a listener and then calls loadAd on the MAX instance. The listener callbacks record
 * the MaxAd with setCurrentAd where one is given, and forward to onAdLoaded, onDisplayed,
 * onHidden, onClicked, onRewarded or the failure hooks.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.lorrabex.ads.EActivity;

public class MaxRewardedAdLoader extends AppLovinInitializer {


    private void loadRewardedAd() {
        EActivity.LaunchCallback callback = new EActivity.LaunchCallback() {
            @Override
            public void onLaunched(final Activity activity) {
                loadAd(activity);
            }

            @Override
            public void onFailed() {
                onLoadFailed("activity = NULL");
            }
        };
        // With no current activity, one is launched from the app context. The callback then either
        // loads with that activity or reports "activity = NULL" as a load failure.
        final Activity activity = getActivity();
        if (activity == null) {
            EActivity.launch(AdRuntime.getContext(), callback);
        } else {
            callback.onLaunched(activity);
        }
    }

    @Override
    protected void startLoad() {
        if (!initFinished) {
            try {
                synchronized (this) {
                    log("max has not init finish yet, waiting...");
                    // wait() releases this loader's monitor until another thread notifies it. On
                    // interrupt the stack trace is printed and the load still goes ahead.
                    wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The actual request is posted to the main looper, so it runs on the main thread no matter
        // which thread waited.
        new Handler(Looper.getMainLooper())
                .post(() -> loadRewardedAd());
    }

    private void loadAd(Activity activity) {
        log("start request max reward ad, activity = " + activity);
        // The MAX instance is obtained for this adUnitId and activity.
        final MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.warn("AdsAPI","applovin max reward ad onAdLoaded ");
                setCurrentAd(ad);
                // The rewarded ad is wrapped together with its unit id, type and MaxAd before the
                // wrapper is passed to the base loader.
                RewardedAdInfo adInfo = new RewardedAdInfo(rewardedAd);
                adInfo.setAdUnitId(adUnitId);
                adInfo.setType(AdConstants.applovin_rewards_vedio);
                adInfo.setAdInfo(ad);
                MaxRewardedAdLoader.this.onAdLoaded(adInfo);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.warn("AdsAPI","applovin max reward ad onAdDisplayed ==> " + ad.getNetworkName());
                setCurrentAd(ad);
                onDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.warn("AdsAPI","applovin max reward ad onAdHidden");
                setCurrentAd(ad);
                onHidden();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Logger.warn("AdsAPI","applovin max reward ad onAdClicked");
                setCurrentAd(ad);
                onClicked();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                Logger.warn("AdsAPI","applovin max reward ad onAdLoadFailed code = " + errorCode);
                onLoadFailed("errorCode = " + errorCode);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                Logger.warn("AdsAPI","applovin max reward ad onAdDisplayFailed code = " + errorCode);
                setCurrentAd(ad);
                onDisplayFailed("errorCode = " + errorCode);
            }


            // Video start and completion are only logged and reach no base hook.
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                Logger.warn("AdsAPI","applovin max reward ad onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                Logger.warn("AdsAPI","applovin max reward ad onRewardedVideoCompleted");
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                Logger.warn("AdsAPI","applovin max reward ad onUserRewarded");
                setCurrentAd(ad);
                // The MaxReward is not read, and a newly constructed ValueHolder is passed on.
                onRewarded(new ValueHolder());
            }
        });

        // The listener is set before loading so that the callbacks from this load reach it.
        rewardedAd.loadAd();
    }
}
