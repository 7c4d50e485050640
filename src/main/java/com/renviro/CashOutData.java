/*
 * Stores withdrawal records keyed by string. Each record holds the requested amount, the cash
 * amount, type codes, creation and completion times, an order key and display text.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Amount;

public class CashOutData {

    /**
     * 提现记录
     */
    public ObjectMap<String, Data> outMap = new ObjectMap<>();

    public static class Data{
        public int id;
        public int type;
        public int rewardType;
        public Amount outVal;
        public long createTime;
        public long okTime;
        public String orderKey;
        /** 钱数*/
        public Amount cash;
        public String centerText;
        public String icon;
    }
}
