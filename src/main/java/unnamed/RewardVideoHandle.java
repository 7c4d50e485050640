package unnamed;

import com.mintegral.msdk.out.MTGRewardVideoHandler;

/**
 * A loaded Mintegral reward video.
 */
public class RewardVideoHandle {
    private MTGRewardVideoHandler handler;

    public RewardVideoHandle(MTGRewardVideoHandler handler) {
        this.handler = handler;
    }

    public void showVideo() {
        if (handler != null) {
            handler.show();
        }
    }

    public void clearCache() {
        handler = null;
    }
}
