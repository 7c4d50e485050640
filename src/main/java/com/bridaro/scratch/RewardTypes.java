/*
 * Tests reward type codes: 1 is gold, 2 is cash.
 */
package com.bridaro.scratch;

public class RewardTypes {
    public static boolean isGoldReward(int rewardType) {
        return (1 == rewardType);

    }

    public static boolean isCashReward(int rewardType) {
        return (2 == rewardType);

    }
}
