/*
 * Holds global game settings: tip texts, a tier table of rewards, feature intervals and limits,
 * and card schedule strings. parseTimes turns a comma list into an ascending integer array. Each
 * finder walks the reward tiers and keeps the last tier whose threshold is below the given amount.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class GolbalConfig {

    public ObjectMap<String, String> tipsMap = new ObjectMap<>();

    public Array<RewardMeta> reward = new Array<>();

    // UFO的间隔时间
    public int ufo_interval;

    public int flop_cd;
    // 刮刮卡倒计时
    public int scratch_card_countdown;
    public int flop_dailyLimit;
    public String card_lock_time;
    public String card_full_time;
    public String card_chest_time;
    /**免费幸运抽奖 每日上限*/
    public int luckyStar_dailyLimit;


    public Array<Integer> getLockTimes(){
        return parseTimes(card_lock_time);
    }

    /** 逗号分隔的数字，升序返回*/
    public Array<Integer> parseTimes(String timeStr){
        Array<Integer> list = new Array<>();
        // Pieces are not trimmed, so a space such as the one in "3, 7" makes Integer.valueOf
        // throw.
        String[] array = timeStr.split(",");
        for (String s : array) {
            list.add(Integer.valueOf(s));
        }
        list.sort((o1, o2) -> o1 - o2);
        return list;
    }

    public Array<Integer> getFullTimes(){
        return parseTimes(card_full_time);
    }

    /** 根据当前的金钱 查询奖励 没有更低的就用第一级*/
    public RewardMeta findRewardByGold(float gold){
        // Starting from tier 0 means an amount at or below every threshold still gets a tier. With
        // thresholds 0, 100 and 500 and gold 300, tiers 0 and 100 match, and the later one is
        // kept.
        RewardMeta retMeta = reward.get(0);
        for(RewardMeta ele : reward){
            if(ele.haveGold < gold){
                retMeta = ele;
            }
        }
        return retMeta;
    }

    /** 根据当前的金钱 查询奖励 */
    public RewardMeta findRewardByUsd(double usd){
        RewardMeta retMeta = reward.get(0);
        for(RewardMeta ele : reward){
            if(ele.haveUsd < usd){
                retMeta = ele;
            }
        }
        return retMeta;
    }

    public static class RewardMeta {
        public float goldVal;
        public float usdVal;
        public float haveGold;
        public float haveUsd;
    }
}
