/*
 * Holds a Mintegral interstitial handler and shows it on request, returning false and logging an
 * error when the handler is null; release does nothing.
 */
package unnamed;

import com.mintegral.msdk.out.MTGInterstitialHandler;

public class MintegralInterstitial  {

    MTGInterstitialHandler handler;

    public MintegralInterstitial(MTGInterstitialHandler mtgInterstitialHandler) {
        this.handler = mtgInterstitialHandler;
    }

    /**
     * True only means show was called on the handler, not that the ad appeared.
     */
    public boolean show(){
        if (handler != null){
            handler.show();
            return true;
        } else {
            LogUtils.error("AdsAPI", "MTGInterstitialHandler空，无法展示mtg插屏视频");
            return false;
        }
    }

    public void release() {

    }

}
