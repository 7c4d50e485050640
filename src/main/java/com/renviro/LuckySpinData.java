/*
 * Holds the lucky-wheel counters: 100 starting spins, a free flag that starts true, and play
 * totals.
 */
package com.renviro;

/**
 * 存储 幸运转盘相关数据
 */
public class LuckySpinData {

    public int spinCount = 100;
    public long freeChanceIntervals;
    public boolean isFree = true;

    public int totalPlaySpinCount;
    public int playSpinCount;

    public int playFreeCount;

}
