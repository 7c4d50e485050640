/*
 * Stores leaderboard entries keyed by user id string, plus an integer list, with helpers that
 * derive a period slot and its offsets from periodId.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class LeaderboardData {

    /** 按用户id 存储的数据*/
    public ObjectMap<String, UserData> userMap = new ObjectMap<>();

    public Array<Integer> userList = new Array<>();

    public static class UserData{
        public int id;
        public String name;
        public int periodId;
        public int urlId;
        /** 金币总额*/
        public long gold;
        public int index;

        public long nextGold;

        /** periodId * 3*/
        public int getPeriodSlot(){
            return periodId * 3;
        }

        public int getPeriodSlotOffset(){
            return getPeriodSlot() - 3;
        }

        /**
         * Chains the two helpers: periodId 5 gives slot 15, offset 12 and 720 seconds.
         */
        public int getPeriodSlotOffsetSeconds(){
            return getPeriodSlotOffset() * 60;
        }

        public String getAvatarPath() {
            return "res/img/user/user_" + urlId+".png";
        }
    }
}
