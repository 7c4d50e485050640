package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/** LeaderboardConfig.json: the day's periods and the robot players' gold at each period end. */
public class LeaderboardConfig {
    public Array<PeriodMeta> period = new Array<>();
    public ObjectMap<String, RobotMeta> robot = new ObjectMap<>();

    public static class PeriodMeta {
        public int id;
        public int periodMin;
        public int periodMax;
    }

    public static class RobotMeta {
        public int id;
        public long period1;
        public long period2;
        public long period3;
        public long period4;
        public long period5;
        public long period6;
        public long period7;
        public long period8;
    }
}
