/*
 * Holds saved slot-machine state: bet index, a spin count starting at 20, cooldown time and ad
 * counters, daily and per-round spin totals, and guide progress with the ids of finished guides.
 */
package com.renviro;

import com.badlogic.gdx.utils.IntArray;

public class SlotMachineData {
    public int version = 1;
    public int betIndex = 1;
    public long spinCDTime = 0;
    public int spinCount = 20;
    public int spinState;
    public int spinAdCount = 0;
    public int spinCDAdCount = 0;
    /** turntable 今天spin的次数*/
    public int todaySpinTotal = 0;
    /** turntable 这一轮已经spin的次数*/
    public int roundSpinCount = 0;
    public int guideStep = 0;
    public int guideLinkId;
    /** 关卡 拉霸机引导完成id */
    public IntArray finishGuideIds = new IntArray();
}
