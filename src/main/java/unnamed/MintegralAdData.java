package unnamed;

import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

/**
 * A loaded Mintegral interstitial video.
 */
public class MintegralAdData {
    public final MTGInterstitialVideoHandler handler;

    public MintegralAdData(MTGInterstitialVideoHandler handler) {
        this.handler = handler;
    }
}
