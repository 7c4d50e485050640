// Stand-in for the TopOn (anythink) SDK's rewarded-video listener (ad service, not rebuilt); the
// project's listener overrides none of its callbacks.
package com.anythink.rewardvideo.api;

public interface ATRewardVideoListener {
    default void onRewardedVideoAdLoaded() {
    }
}
