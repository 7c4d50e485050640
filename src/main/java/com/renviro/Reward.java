/*
 * Describes a generic reward: an id, type, count, icon, text and an untyped reward value.
 */
package com.renviro;

import com.ui.BigNumber;

public class Reward {
    /** 奖励类型id*/
    public int rewardId;
    public int type;
    public int count;
    /** 奖励的图标*/
    public String icon;
    /** 奖励的文本显示*/
    public String text;
    /** reward额外附加的参数*/
    public int extra;
    /** 物品，可能是 BigNumber*/
    public Object reward;
    /** 字符串的count值 */
    public String countStr;


    @Override
    public String toString() {
        String ret = "";
        ret += "rewardId:"+rewardId;
        ret += "type:"+type;
        ret += "count:"+count;
        ret += "icon:"+icon;
        ret += "text:"+text;
        ret += "extra:"+extra;
        // A BigNumber reward prints through formatWithSuffix, and any other value uses its own
        // string form. Each label is appended straight after the previous value with no separator.
        if(reward instanceof BigNumber){
            ret += "reward:"+((BigNumber)reward).formatWithSuffix();
        }else{
            ret += "reward:"+reward;
        }
        ret += "countStr:"+countStr;
        return ret;
    }
}
