/*
 * Holds A/B-test settings for the scratch-card feature: a reward count and three comma-separated
 * schedules of lock, full and chest times, each with a default. Each getter first calls the
 * inherited loadConfig, which can overwrite these public fields once from the host's JSON. It then
 * parses its string with TimeUtils.parseIntList and falls back to the built-in default list when
 * parsing yields an empty list.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.ui.LayoutUtils;
import com.bridaro.scratch.ScratchGame;

import unnamed.TimeUtils;

public class AbScratchCardFun extends BaseABConfig{
    public int full_reward_times = 3;
    public String card_chest_time = "1,20,40,60";
    public String card_lock_time = "5,9,13,17,20,23,26,29";
    public String card_full_time = "3,7,11,15,18,22,25,28";

    AbScratchCardFun(ScratchGame stage){
        super(stage);
        // Position id 997 selects this feature's entry when the base class asks the game host for
        // JSON.
        positionId = 997;
    }

    public Array<Integer> getCardFullTimes(){
        loadConfig();
        LayoutUtils.log("checkLoadAB-AbScratchCardFun > card_full_time", card_full_time);
        // Unlike the chest getter, a null or empty full-time string returns null instead of the
        // default list; the lock getter does the same.
        if(card_full_time == null || card_full_time.equals("")){
            return null;
        }
        Array list = TimeUtils.parseIntList(card_full_time);
        if(list.size == 0){
            list = TimeUtils.parseIntList("3,7,11,15,18,22,25,28");
        }
        return list;
    }

    /**
     * Loads the AB config once, then returns the chest times.
     */
    public Array<Integer> getCardChestTimes(){
        loadConfig();
        LayoutUtils.log("checkLoadAB-AbScratchCardFun > card_chest_time", card_chest_time);
        Array list = TimeUtils.parseIntList(card_chest_time);
        if(list.size == 0){
            list = TimeUtils.parseIntList("1,20,40,60");
        }
        return list;
    }

    public Array<Integer> getCardLockTimes(){
        loadConfig();
        LayoutUtils.log("checkLoadAB-AbScratchCardFun > card_lock_time", card_lock_time);
        if(card_lock_time == null || card_lock_time.equals("")){
            return null;
        }
        Array list = TimeUtils.parseIntList(card_lock_time);
        if(list.size == 0){
            list = TimeUtils.parseIntList("5,9,13,17,20,23,26,29");
        }
        return list;
    }
}
