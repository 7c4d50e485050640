/*
 * Holds the saved state of the card-flip game: a nine-slot card array whose entries start null,
 * click and open counters, daily counts, and a cooldown flag with its time.
 */
package com.renviro;

import com.ui.Amount;

/**
 * 翻牌后保存的 数据
 */
public class FlopData {

    public CardItem[] cardList = new CardItem[9];
    /** 剩余点击次数 */
    public int clickableCount;
    /** 已经点击次数 */
    public int openCount;
    public int dailyPlayCount;
    public int dayOpenCount;
    /** 今天看视频的次数*/
    public int curDayVideoCount;
    public boolean isInCd;
    /** 冷却时间*/
    public long cdTime;
    public int curHandCount;
    public int chanceVideoCount;

    public static class CardItem{
        /** 是否打开 */
        public boolean isOpen;
        /** 奖励类型*/
        public int rewardType;
        /** 奖励 */
        public Amount reward;
        public int rewardIndex;
    }

}
