/*
 * Holds scratch-card configuration: int-keyed maps of card, small-prize and slot-spin entries,
 * plus weighted random pickers over them. Each picker copies the relevant map values into a fresh
 * Array, in some cases filtering by show type or currency. It then hands that list and a weight
 * selector to LayoutUtils.pickWeighted.
 */
package com.renviro;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.LayoutUtils;

/**
 * 刮刮卡 配置信息
 */
public class ScratchConf {

    public IntMap<CardMeta> cardMap = new IntMap<>();

    public IntMap<SmallMeta> smallMap = new IntMap<>();

    public IntMap<SpinMeta> spinMap = new IntMap<>();

    /**
     * These are the showType codes that getCardsByShowType compares against; randomNormalCard
     * draws only from code 1.
     */
    public static final int CARD_SHOWTYPE_NORMAL = 1;
    public static final int CARD_SHOWTYPE_SPECIAL = 2;

    /** 按 weight 随机一个拉霸配置*/
    public SpinMeta randomSpin(){
        return LayoutUtils.pickWeighted(getSpinList(), meta -> meta.weight);
    }

    /** 排除现金的，按 lateWeight 随机一个拉霸配置*/
    public SpinMeta randomLateNonCashSpin(){
        // Entries with type 2 are removed before weighting, so only non-cash entries can be
        // returned. If every entry is cash, the picker gets an empty list.
        Array<SpinMeta> list = new Array<>();
        for(SpinMeta meta : getSpinList()){
            if(!meta.isCash()){
                list.add(meta);
            }
        }
        return LayoutUtils.pickWeighted(list, meta -> meta.lateWeight);
    }

    /** 按 weight 随机一张普通刮刮卡*/
    public CardMeta randomNormalCard(){
        return LayoutUtils.pickWeighted(getCardsByShowType(CARD_SHOWTYPE_NORMAL), meta -> meta.weight);
    }

    public CardMeta getCard(int id){
        return cardMap.get(id);
    }

    public Array<CardMeta> getCardsByShowType(int showType){
        Array<CardMeta> list = new Array<>();
        // Order follows IntMap iteration, which need not match id order.
        for(IntMap.Entry<CardMeta> entry : cardMap){
            CardMeta meta = entry.value;
            if(meta.showType == showType){
                list.add(meta);
            }
        }
        return list;
    }

    /** 按 lateWeight 随机一个拉霸配置*/
    public SpinMeta randomLateSpin(){
        return LayoutUtils.pickWeighted(getSpinList(), meta -> meta.lateWeight);
    }

    /** 按 weight 随机一个小奖配置*/
    public SmallMeta randomSmall(){
        return LayoutUtils.pickWeighted(getSmallList(), meta -> meta.weight);
    }

    public Array<SpinMeta> getSpinList(){
        Array<SpinMeta> list = new Array<>();
        for(IntMap.Entry<SpinMeta> entry : spinMap){
            list.add(entry.value);
        }
        return list;
    }

    public Array<SmallMeta> getSmallList(){
        Array<SmallMeta> list = new Array<>();
        for(IntMap.Entry<SmallMeta> entry : smallMap){
            list.add(entry.value);
        }
        return list;
    }

    public static class CardMeta{

        public int id;
        /** 中奖概率 */
        public int weight;
        public int type;
        public int showType;
        /** 中大奖概率*/
        public int bigProb;
        public long bigPrize;

        public String getCurrencyName() {
            // Any type other than 1 counts as cash here, whereas SmallMeta and SpinMeta treat only
            // type 2 as cash.
            return type == 1 ? "gold" : "cash";
        }
    }

    public static class SmallMeta{
        public int id;

        public int weight;

        public int type;

        public long minPrize;

        public long maxPrize;

        public boolean isCash(){
            return type == 2;
        }

        public String getCurrencyName() {
            return isCash() ? "cash" : "gold";
        }

        /** 返回在区间内的一个随机值*/
        public long randomPrize(){
            return MathUtils.random(minPrize, maxPrize);
        }
    }

    /** 拉霸机的配置信息*/
    public static class SpinMeta {

        public int id;
        /** 中奖概率 */
        public int weight;
        /** 后期的中奖概率 */
        public int lateWeight;
        /** 1.金币 2.现金 */
        public int type;
        /** 图片背景路径 */
        public String bgIcon;
        public float bigPrize;
        public int sort;

        public boolean isCash(){
            return type == 2;
        }
    }

}
