/*
 * Holds player lottery state: two six-number groups filled with -1 at start, flags for completion,
 * guide and ad, the next reward time, and the list of draw results.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;

public class LottoData {

    /** 抽奖的数字 */
    public int[] lotteryNum = {-1,-1,-1,-1,-1,-1};
    public int[] secondLotteryNum = {-1,-1,-1,-1,-1,-1};

    /** 抽奖数字是否设置完成*/
    public boolean isSetCompleted;
    public boolean isSecondGroudSet;
    public boolean isFirst = true;
    /** 下次领取时间戳*/
    public long nextRewardTime;
    public int nextHour;
    public boolean isWatchAd;
    public int index;
    /** 引导结束了没?*/
    public boolean isGuideOk = false;
    /** 开始抽奖了没?*/
    public boolean isLotteryNumling;
    public String dateKey;
    /** 中奖表信息*/
    public Array<WinData> winNumList = new Array<>();


    public static class WinData{
        public int userNum;
        public int index;
        public int winNum;
        /** 自己是否中了*/
        public boolean isWin;

        public boolean isWin1;
    }
}
