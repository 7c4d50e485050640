/*
 * Keeps cash-out settings in three int-keyed maps: withdrawal options, coupons, and broadcast
 * entries that pair an id with a user id.
 */
package com.renviro;

import com.badlogic.gdx.utils.IntMap;

import unnamed.TimeUtils;

public class CashOutConfig {
    public IntMap<CashOutItem> cashOut = new IntMap<>();
    public IntMap<CouponsItem> coupons = new IntMap<>();
    public IntMap<BroadcastItem> broadcast = new IntMap<>();

    public static class CashOutItem {
        public int id;
        public int rewardType;
        public long value;
        public long cash;
        public String icon;

        /**
         * Formats with the caller's rewardType, not the item's own field, because the parameter
         * shadows that field.
         */
        public String formatValue(int rewardType) {
            return TimeUtils.formatAmount(value, rewardType);
        }
    }

    public static class CouponsItem {
        public int id;
        public long value;
        public long cash;
        public String icon;

        public String formatValue(int rewardType) {
            return TimeUtils.formatAmount(value, rewardType);
        }
    }

    public static class BroadcastItem {
        public int id;
        public String userId;
    }
}
