/*
 * Holds saved scratch-card progress: daily and total play counters, special-day progress flags,
 * and cooldown state. It also keeps integer lists for played, unlocked and special entries, and a
 * string-keyed map of per-card entries recording how many were unlocked.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ScratchData {

    /** 特殊开启的天数*/
    public int openSpecialDayCount;
    public int specialPlayCount;

    public int curPlayCount = 0;
    /** 今天刮了多少次刮刮卡 */
    public int dayPlayCount = 0;
    /** 总共刮了多少次刮刮卡 */
    public int playCountTotal = 0;
    public int parPlayCount = 0;

    public int curDayTime;

    public long cdTime;

    public boolean isOpenDayComplete;
    /** 特殊次数是否完成*/
    public boolean isSpecialCountComplete;
    /** 是否正在了CD */
    public boolean isInCd;
    /** 是否保存ScratchMap*/
    public boolean isSaveScratchMap;


    public Array<Integer> playList = new Array<>();
    public Array<Integer> unlocksList = new Array<>();
    public ObjectMap<String, Data> scratchMap = new ObjectMap<>();
    public Array<Integer> specialList_1 = new Array<>();
    public Array<Integer> specialList_2 = new Array<>();

    public static class Data{
        public int scratchId;
        /** 解锁了几个*/
        public int unlockedCount;
        /**对应卡Id */
        public int cardId;
        public int index;
    }


}
