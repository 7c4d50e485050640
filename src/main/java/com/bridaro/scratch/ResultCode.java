/*
 * Outcome codes for game actions. Ok is the only success value, and every other constant, Invalid
 * included, counts as a failure for isOk and isFailure.
 */
package com.bridaro.scratch;

public enum ResultCode {
    Invalid, Ok, No, Error, ///系统

    noFree,//没免费次数
    noUnlocked,//没解锁
    notGold,//没金币
    notCash,//没钱

    noFreeCount,
    LackFlopableCount,
    LackSpinCountMax,
    LackSpinCountMaxDay,//超过次数
    LoginOk,//登录
    notTask,//没有任务
    Claimed,//已领取
    CashOutNotVal,
    CashOutNotValTokens,

    LottoHasBeenSet,
    LottoUndone,

    NoNetworkTime;

    public boolean isOk() {
        return this == Ok;
    }

    public boolean isFailure() {
        return this != Ok;
    }
}
