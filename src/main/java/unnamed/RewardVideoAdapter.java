/*
 * Wraps a Mintegral reward-video handler, showing a video or clearing its cache only when the
 * handler is present.
 */
package unnamed;

import com.mintegral.msdk.out.MTGRewardVideoHandler;

public class RewardVideoAdapter {
    MTGRewardVideoHandler rewardVideoHandler;

    public RewardVideoAdapter(MTGRewardVideoHandler rewardVideoHandler) {
        this.rewardVideoHandler = rewardVideoHandler;
    }

    public boolean showVideo() {
        // A missing handler makes showVideo log an error and return false instead of throwing.
        if (rewardVideoHandler != null) {
            rewardVideoHandler.show("1");
            return true;
        }

        AdLog.error("AdsAPI", "MTGRewardVideoHandler空，无法展示mtg插屏视频");
        return false;
    }

    public void clearCache() {
        if (rewardVideoHandler != null) {
            rewardVideoHandler.clearVideoCache();
        }
    }
}
