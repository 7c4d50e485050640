package com.renviro;

/**
 * 翻牌游戏 的配置信息
 */
public class FlopConfig {

    /**
     * All fields default to zero or null until assigned.
     */
    public int id;
    /** 最小值*/
    public long min;
    /** 最大值*/
    public long max;
    /** 权重 */
    public int weight;
    public int rewardType;
    /** 图标路径 */
    public String iconUrl;


}
