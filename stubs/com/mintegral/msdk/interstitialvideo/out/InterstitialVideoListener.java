// Stand-in for the Mintegral SDK (ad service, not rebuilt): the interstitial video listener.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onVideoLoadSuccess(String placementId, String unitId);

    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String msg);

    void onAdShow();

    void onShowFail(String msg);

    void onVideoAdClicked(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onAdCloseWithIVReward(boolean complete, int rewardAlertStatus);

    void onAdClose(boolean complete);

    void onEndcardShow(String placementId, String unitId);
}
