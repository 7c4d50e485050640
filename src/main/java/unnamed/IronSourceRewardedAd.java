/*
 * Connects IronSource rewarded video to the base rewarded-ad flow. initSdk waits for
 * EActivity.launch to supply an activity, then registers one static listener. It then starts the
 * SDK with the configured key and, if a video is already available, attaches an ad holder at once.
 * Later SDK callbacks go through the static listener to whichever instance is its current owner.
 * Availability attaches a holder or reports no ad. Reward, click, open and close are forwarded to
 * the owner, and a close or a show failure detaches the owner through release.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.lorrabex.ads.EActivity;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceRewardedAd extends BaseRewardedAd {

    /**
     * One listener is shared by every instance and forwards to a single owner at a time;
     * attachListener on any instance takes the callbacks over.
     */
    private static RewardedListener listener = new RewardedListener();

    //请求
    private void requestRewardedAd() {
        // No SDK call happens here: the current placementId and adTag are wrapped in a holder and
        // attached to the base class.
        AdRequest adRequest = new AdRequest(this, placementId);
        AdHolder<AdRequest> holder = new AdRequestHolder(adRequest);
        holder.setPlacementId(placementId);
        holder.setAdTag(adTag);
        attachAd(holder);
    }

    private void logError(String msg) {
        reportError(msg);
    }

    //初始化IronSource激励视频
    @Override
    protected void initSdk() {
        final EActivity.LaunchCallback launchCallback = new EActivity.LaunchCallback() {
            @Override
            public void onLaunched(Activity activity) {
                try {
                    log("init ironsource rewarded");
                    // The owner is set before the listener is registered and the SDK is started,
                    // so availability callbacks raised during init reach this instance.
                    listener.setOwner(IronSourceRewardedAd.this);
                    IronSource.setRewardedVideoListener(listener);
                    IronSource.init(activity, getConfigBuilder().getIronSourceKey(), IronSource.AD_UNIT.REWARDED_VIDEO);
                    IronSource.shouldTrackNetworkState(getActivity(), true);
                    boolean result = IronSource.isRewardedVideoAvailable();
                    AdLog.info("IronSource是否已缓存：" + result);
                    // An already available video is attached at once instead of waiting for an
                    // availability callback.
                    if (result) {
                        requestRewardedAd();
                    }
                } catch (Exception e) {
                    // Any exception during setup is reported through reportError and not rethrown.
                    logError("request ironSource reward video exception:" + e.getMessage());
                }
            }

            @Override
            public void onFailed() {
                logError("EActivity creat fail");
            }
        };
        EActivity.launch(getActivity(), launchCallback);
    }

    @Override
    public void attachListener() {
        if (listener == null) {
            return;
        }
        // Points the shared listener back at this instance, for example after a release cleared
        // it.
        listener.setOwner(this);
    }

    public void release() {
        if (listener == null) {
            return;
        }
        // With no owner, every later SDK callback stops at its null check until an owner is set
        // again.
        listener.setOwner(null);
    }

    @Override
    protected void checkKeyAndRun(Runnable runnable) {
        // A null or empty key reports an error and the runnable is not run.
        if (TextUtils.isEmpty(getConfigBuilder().getIronSourceKey())) {
            logError("ironsource key not config");
            return;
        }
        runnable.run();
    }

    @Override
    protected void onReset() {}

    private static class RewardedListener implements RewardedVideoListener {
        IronSourceRewardedAd owner;

        public RewardedListener() {}

        public void setOwner(IronSourceRewardedAd owner) {
            this.owner = owner;
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean b) {
            // True attaches a new holder to the owner; false reports "no ad" as an error.
            if (b) {
                AdLog.log("AdsAPI", "onRewardedVideoAvailabilityChanged:" + b);
                if (owner != null) {
                    owner.requestRewardedAd();
                }
            } else {
                if (owner != null) {
                    owner.logError("ironSource return no ad");
                }
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            AdLog.log("AdsAPI", "onRewardedVideoAdStarted");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            AdLog.log("AdsAPI", "onRewardedVideoAdEnded");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            AdLog.log("AdsAPI", "onRewardedVideoAdRewarded");
            if (owner == null) {
                return;
            }
            try {
                // The reward is passed on with a null value; the placement argument is not read.
                ValueHolder reward = new ValueHolder();
                reward.setValue(null);
                owner.onRewarded(reward);
            } catch (Exception e) {
                AdLog.log("AdsAPI", "onRewardedVideoAdRewarded Exception:" + e.getMessage());
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            AdLog.log("AdsAPI", "onRewardedVideoAdShowFailed:" + error.toString());
            if (owner == null) {
                return;
            }
            // The error is reported first, and then the failure goes through the same path as a
            // close.
            owner.onError(error.getErrorMessage());
            try {
                onRewardedVideoAdClosed();
                owner.release();
            } catch (Exception e) {
                AdLog.log("AdsAPI", "onRewardedVideoAdShowFailed Exception:" + e.getMessage());
            }
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            AdLog.log("AdsAPI", "onRewardedVideoAdClicked");
            if (owner == null) {
                return;
            }
            try {
                owner.onClicked();
            } catch (Exception e) {
                AdLog.log("AdsAPI", "onRewardedVideoAdClicked Exception:" + e.getMessage());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            AdLog.log("AdsAPI", "onRewardedVideoAdOpened");
            if (owner == null) {
                return;
            }
            try {
                owner.onOpened();
            } catch (Exception e) {
                AdLog.log("AdsAPI", "onRewardedVideoAdOpened Exception:" + e.getMessage());
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            AdLog.log("AdsAPI", "onRewardedVideoAdClosed");
            if (owner == null) {
                return;
            }
            try {
                // onClosed runs before release, so the owner hears the close before it is
                // detached.
                owner.onClosed();
                owner.release();
            } catch (Exception e) {
                AdLog.log("AdsAPI", "onRewardedVideoAdClosed Exception:" + e.getMessage());
            }
        }
    }

}
