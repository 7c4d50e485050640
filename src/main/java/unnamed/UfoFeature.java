/*
 * Decides when a UFO event may appear and rolls lucky-star rewards, keeping daily counters in a
 * saved UfoData record. countSwitch counts returns to the main screen and onStart ticks a cooldown
 * down. tryOpenUfo checks the unlock, the host's active flag, the cooldown, the daily lucky-star
 * limit and at least three switches before it dispatches CreateUfo. Each change to ufoData is
 * followed by saver.finish(true), and init must run first because it loads ufoData.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.ui.LayoutUtils;
import com.renviro.LuckyStarConfig;
import com.renviro.UfoData;

public class UfoFeature extends GameModule {

    private UfoData ufoData;
    private com.bridaro.scratch.DataEntry saver;
    /**
     * Held in memory only, not in ufoData: the number of switches since the last UFO.
     */
    private int switchCount;
    /**
     * Goes down by one on each onStart call until it reaches zero. While it is above zero, both
     * tryOpenUfo and countSwitch do nothing.
     */
    private int cooldown;
    private boolean isUnlocked() {
        // The feature unlocks after five scratch-card plays in total.
        return host.scratchCardModule.getPlayCountTotal() >= 5;
    }

    public int getCurDayVideoCount() {
        return ufoData.curDayVideoCount;
    }

    public int getDailyLuckyStarOpenCount() {
        return ufoData.dailyLuckyStarOpenCount;
    }

    public void recordVideoWatched() {
        ufoData.curDayVideoCount++;
        saver.finish(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cooldown > 0) {
            cooldown--;
        }
    }

    public void tryOpenUfo() {
        if (!isUnlocked()) {
            LayoutUtils.log("UFO", "功能未开放：" + host.scratchCardModule.getPlayCountTotal(), 5);
            return;
        }
        if (host.isActive) {
            LayoutUtils.log("UFO", "已经有ufo");
            return;
        }
        if (cooldown > 0) {
            LayoutUtils.log("UFO", "冷却中：", cooldown);
            return;
        }
        int todayOpen = ufoData.dailyLuckyStarOpenCount;
        // Example: with a daily limit of 3 and 3 opens already today, the UFO is refused until
        // onNewDay resets the count.
        if (todayOpen >= gameConfig.globalConfig.luckyStar_dailyLimit) {
            LayoutUtils.log("UFO", "幸运星界面次数达上限：", todayOpen, gameConfig.globalConfig.luckyStar_dailyLimit);
            return;
        }
        // Switches count only while the feature is unlocked and out of cooldown, so all three come
        // after the last cooldown ends.
        if (switchCount < 3) {
            LayoutUtils.log("UFO", "切回主界面间隔次数不满足：", switchCount, 3);
            return;
        }

        // Resetting switches, starting the ufo_interval cooldown (seconds) and marking the host active
        // before the dispatch blocks a second ufo until the flag is cleared.
        switchCount = 0;
        cooldown = gameConfig.globalConfig.ufo_interval;
        host.isActive = true;
        host.dispatchEvent(com.bridaro.scratch.GameEventType.CreateUfo);
    }

    public class RewardRoll {
        public int rewardType;
        public long amount;
    }

    public RewardRoll rollReward() {
        RewardRoll result = new RewardRoll();

        // Pairs each config id with its weight for the weighted pick, and the chosen id is then
        // looked up again in luckyStarConfigs.
        OrderedMap<Integer, Integer> map = new OrderedMap<>();
        for (IntMap.Entry<LuckyStarConfig> entry : gameConfig.luckyStarConfigs) {
            map.put(entry.value.id, entry.value.weight);
        }

        int key = LayoutUtils.pickWeightedKey(map);
        LayoutUtils.log("幸运星 weight", key);
        LuckyStarConfig config = gameConfig.luckyStarConfigs.get(key);
        result.rewardType = config.rewardType;
        // The raw value is drawn from config.min to config.max, and host.convertReward then turns
        // it into the final amount for that reward type.
        long randomValue = MathUtils.random(config.min, config.max);
        result.amount = host.convertReward(result.rewardType, randomValue);
        return result;
    }

    public boolean isRewardEmpty() {
        // A zero or negative count both count as empty.
        return ufoData.luckyStarRewardCount <= 0;
    }

    @Override
    void init() {
        saver = config.ufoData;
        // ufoData comes from the saver's payload, and every change to it is followed by
        // saver.finish(true) to store it.
        ufoData = (UfoData)saver.getPayload();
    }

    public void recordLuckyStarOpen() {
        ufoData.dailyLuckyStarOpenCount++;
        saver.finish(true);
    }

    public void countSwitch() {
        // Locked or cooling-down states add nothing, so the count cannot build up ahead of time.
        if (!isUnlocked()) return;
        if (cooldown > 0) return;
        switchCount++;
        LayoutUtils.log("UFO", "m_ufoSwitchCount=" + switchCount);
    }

    @Override
    public void onNewDay() {
        super.onNewDay();
        // A new day zeroes both daily counters and saves them.
        ufoData.dailyLuckyStarOpenCount = 0;
        ufoData.curDayVideoCount = 0;
        saver.finish(true);
    }

    public void addLuckyStarReward() {
        ufoData.luckyStarRewardCount++;
        saver.finish(true);
    }

    public int getLuckyStarRewardCount() {
        return ufoData.luckyStarRewardCount;
    }
}
