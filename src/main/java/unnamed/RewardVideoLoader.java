/*
 * Loads a rewarded video ad for the inherited placementId once an Activity is available, launching
 * EActivity to obtain one when getActivity() returns null.
 */
package unnamed;

import android.app.Activity;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.lorrabex.ads.EActivity;

/**
 * Toponadsdk 激励视频封装类
 */
public class RewardVideoLoader extends ToponSdkInitializer {

    @Override
    protected void loadRewardVideo() {

        EActivity.LaunchCallback launchCallback = new EActivity.LaunchCallback(){

            @Override
            public void onLaunched(Activity activity) {
                RewardVideoLoader.this.loadRewardAd(activity);
            }

            @Override
            public void onFailed() {
                RewardVideoLoader.this.logError("activity = NULL");
            }
        };
        Activity activity = getActivity();
        if (activity == null){
            // With no current Activity, EActivity is started from the runtime context and the load
            // continues in onLaunched; onFailed only logs, so no ad is requested.
            EActivity.launch(AdRuntime.getContext(), launchCallback);
        }else {
            launchCallback.onLaunched(activity);
        }
    }

    private void loadRewardAd(Activity activity){
        // Each call builds a new ATRewardVideoAd bound to the given Activity.
        ATRewardVideoAd anyThinkRewardVideoAd = new ATRewardVideoAd(activity, placementId);
        anyThinkRewardVideoAd.setAdListener(new ATRewardVideoListener() {

        });
        anyThinkRewardVideoAd.load();
    }
}
