package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.ui.Amount;

public class TaskData {

    /**
     * 待领取的 任务金币
     */
    public Array<Reward> rewardList = new Array<>();
    public Array<Integer> receiveList = new Array<>();

    /**
     * Inside TaskData this nested type shadows com.renviro.Reward, so rewardList holds
     * TaskData.Reward items.
     */
    public static class Reward{
        public Amount gold;
        public int taskId;
    }

}
