package com.renviro;

/** Saved state of the lucky star (UFO) bonus ("scratch_ufo"). */
public class UfoData {
    public int curDayVideoCount;
    public int dailyLuckyStarOpenCount;
    public int luckyStarRewardCount;
}
