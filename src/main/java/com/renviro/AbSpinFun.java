/*
 * Exposes the spin feature's A/B-tested full-reward count, which starts at 3 until loadConfig,
 * keyed by position 998, overwrites it from JSON.
 */
package com.renviro;

import com.ui.LayoutUtils;
import com.bridaro.scratch.ScratchGame;

public class AbSpinFun extends BaseABConfig{
    public int full_reward_times = 3;

    AbSpinFun(ScratchGame stage){
        super(stage);
        positionId = 998;
    }

    public int getFullRewardTimes(){
        loadConfig();
        LayoutUtils.log("checkLoadAB-AbSpinFun > full_reward_times", full_reward_times);
        return full_reward_times;
    }
}
