/*
 * Loads a Mintegral interstitial video and passes the SDK callbacks on to the base loader. The
 * load uses the unit id mapped through AdRuntime's config and the placement id. A loaded video
 * becomes an InterstitialAdUnit that wraps the handler. Load failures turn into onLoadFailed
 * messages, and show, show-fail, click and close events map to the base class callbacks. The
 * remaining callbacks do nothing.
 */
package unnamed;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

public class MintegralInterstitialVideoAd extends BaseSplashLoader {
    @Override
    protected void loadAd() {
        try {
            // Only the SDK gets the config-mapped unit id, while the holder later receives the raw
            // unitId.
            final MTGInterstitialVideoHandler mTGInterstitialVideoHandler = new MTGInterstitialVideoHandler(AdRuntime.getConfig().getValue(this.unitId), this.placementId);
            // The listener is attached before load() is called, so it is in place for every load
            // callback.
            mTGInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                @Override
                public void onVideoLoadSuccess(String str, String str2) {
                    // Wraps the handler that loaded the video. The placement id and raw unitId are
                    // copied onto the holder before onAdLoaded receives it.
                    AdHolder<MintegralAdData> bax = new InterstitialAdUnit(new MintegralAdData(mTGInterstitialVideoHandler));
                    bax.setPlacementId(MintegralInterstitialVideoAd.this.placementId);
                    bax.setUnitId(MintegralInterstitialVideoAd.this.unitId);
                    MintegralInterstitialVideoAd.this.onAdLoaded(bax);
                }

                // Only onVideoLoadSuccess delivers an ad, so this earlier success is ignored.
                @Override
                public void onLoadSuccess(String str, String str2) {
                }

                @Override
                public void onVideoLoadFail(String str) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onError,Msg:");
                    sb.append(str);
                    MintegralInterstitialVideoAd.this.onLoadFailed(sb.toString());
                }

                @Override
                public void onAdShow() {
                    MintegralInterstitialVideoAd.this.onAdShown();
                }

                @Override
                public void onShowFail(String str) {
                    MintegralInterstitialVideoAd.this.onShowFailed(str);
                }

                @Override
                public void onVideoAdClicked(String str, String str2) {
                    MintegralInterstitialVideoAd.this.onAdClicked();
                }

                @Override
                public void onVideoComplete(String str, String str2) {
                }

                @Override
                public void onAdCloseWithIVReward(boolean z, int i) {
                }

                @Override
                public void onAdClose(boolean z) {
                    MintegralInterstitialVideoAd.this.onAdClosed();
                }

                @Override
                public void onEndcardShow(String str, String str2) {
                }
            });
            mTGInterstitialVideoHandler.load();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("onError :, Msg:");
            sb.append(e.getMessage());
            onLoadFailed(sb.toString());
        }
    }
}
