package com.renviro;

/** One lucky star reward of LuckyStarConfig.json, keyed by id. */
public class LuckyStarConfig {
    public int id;
    public int weight;
    public int rewardType;
    public int min;
    public int max;
}
