// Stand-in for the AdColony SDK (ad service, not rebuilt): the reward listener.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
