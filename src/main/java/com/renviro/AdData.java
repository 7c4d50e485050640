package com.renviro;

/** Saved ad counters ("scratch_AdData"). */
public class AdData {
    /** Rewarded videos watched to the end, ever. */
    public int totalAdRewards;
    /** Rewarded videos watched today. */
    public int dayVideoCount;
    public int lastReward;
}
