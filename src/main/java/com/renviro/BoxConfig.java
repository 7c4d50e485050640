/*
 * Keeps treasure-box settings keyed by string. In each BoxMeta, type 2 means cash and any other
 * value means gold, and the text helpers format the amount, or twice the amount, through
 * TimeUtils.formatAmount with that type.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

import unnamed.TimeUtils;

/**
 * 宝箱 配置
 */
public class BoxConfig {
    public ObjectMap<String, BoxMeta> config = new ObjectMap();

    /**
     * 宝箱 配置
     */
    public static class BoxMeta {
        public int count;
        public int id;
        /** rewardType 1.gold 2.cash*/
        public int rewardType;
        public long rewardValue;
        public int rewardMul;

        public boolean isCash(){
            return rewardType == 2;
        }

        public String getRewardText(){
            return TimeUtils.formatAmount(rewardValue, rewardType);
        }

        /** 奖励双倍*/
        public String getDoubleRewardText(){
            return TimeUtils.formatAmount(2 * rewardValue, rewardType);
        }

        public String getCurrencyName() {
            return isCash() ? "cash" : "gold";
        }
    }
}
