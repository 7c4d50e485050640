package com.bridaro.scratch;

/**
 * Rewarded video types use the one-argument constructor, so their positionId stays 0. Full-screen
 * types repeat their code as positionId.
 */
public enum AdType {
    Video_Card_aaaaaa(-1),
    Video_Scratch_Unlock(1),
    Video_Scratch_Cd(2),
    Video_Scratch_Box_Reward(3),
    Video_Lucky_Spin(4),
    Video_Lucky_Reward(5),
    Video_Flop_Chance(6),
    Video_Flop_Cd(7),
    Video_Lucky_Star(8),
    Video_Lotto_More(9),
    Video_Lotto_Double(10),
    Video_Slot_Spin(11),
    Video_Slot_CD_TIME(12),
    Video_Slot_Double(13),

    //非激励广告、插屏广告
    FullAd_Scratch(102, 102),
    FullAd_Box(103, 103),
    FullAd_Spin(104, 104),
    FullAd_CashOut(105, 105),
    FullAd_TaskReceive(106, 106),
    FullAd_SlotReward(107, 107);

    public int code;

    public int positionId;

    AdType(int code) {
        this.code = code;
    }

    AdType(int code, int positionId) {
        this.code = code;
        this.positionId = positionId;
    }
}
