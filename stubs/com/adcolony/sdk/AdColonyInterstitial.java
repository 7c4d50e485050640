// Stand-in for the AdColony SDK (ad service, not rebuilt): a filled interstitial.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        AdColony.main.post(() -> {
            listener.onOpened(this);
            AdColonyRewardListener reward = AdColony.rewardListener;
            if (reward != null) {
                reward.onReward(new AdColonyReward(zoneId));
            }
            listener.onClosed(this);
        });
        return true;
    }
}
