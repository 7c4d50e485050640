package com.renviro;

import com.badlogic.gdx.utils.IntMap;

/** TaskConfig.json: the daily tasks, keyed by id. */
public class TaskConfig {
    public IntMap<DailyMeta> daily = new IntMap<>();

    public static class DailyMeta {
        public int id;
        public int type;
        public long rewardGold;
        public String title;
        public String info;
        public int value1;
        public int value2;
    }
}
