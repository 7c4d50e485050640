/*
 * Holds per-player box state: a reward list plus today's video and box-opening counters.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;

/**
 * 宝箱数据
 */
public class BoxData {
    public Array<Integer> rewardList = new Array();
    public int curDayVideoCount;
    public int curDayOpenBoxCount;

}
