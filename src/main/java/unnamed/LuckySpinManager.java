/*
 * Runs the daily lucky wheel: it checks whether a spin of a given type may start, picks the prize
 * in advance, locks the wheel and charges the spin. The held prize is paid out later, when
 * showReward is called. Type 2 spins use a once-per-day free spin or cost 5000 gold; other types
 * draw from three free chances, each returned after an 1800-second cooldown ticked by onStart.
 * Counters and the cooldown live in persisted LuckySpinData, while the pending prize and the lock
 * are held in memory only.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.Amount;
import com.renviro.LuckySpinData;
import com.renviro.ScratchConf;
import com.bridaro.scratch.DataEntry;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.ResultCode;

public class LuckySpinManager extends GameModule {
    /**
     * Counts onStart calls so that state is saved on every tenth one.
     */
    private int tickCount;
    private LuckySpinData spinData;
    /**
     * 旋转是否锁定
     */
    private boolean spinLocked = false;

    /**
     * 旋转结果
     */
    private SpinItem pendingResult = null;
    private DataEntry dataSaver;

    @Override
    void init() {
        dataSaver = config.luckySpinData;
        spinData = (LuckySpinData) dataSaver.getPayload();
    }

    public boolean isFreeSpin() {
        return spinData.isFree;
    }

    public void doSpin(int type) {
        // Analytics receive type 3 for a free spin of any type, instead of the requested type.
        if (host.luckySpinModule.isFreeSpin()) {
            host.host.flowController.sendSpinWheelEvent(host.luckySpinModule.getSpinCount(), 3);
        } else {
            host.host.flowController.sendSpinWheelEvent(host.luckySpinModule.getSpinCount(), type);
        }
        // The prize is fixed before the wheel locks and stays in pendingResult until showReward
        // clears it.
        getCurrentResult();
        setLocked(true);
        recordSpin();
        // Type 2 uses the daily free spin if it is still unused, otherwise it spends 5000 gold.
        // Any other type uses up one of the three free chances.
        if (type == 2) {
            if (spinData.isFree) {
                spinData.isFree = false;
            } else {
                host.currencyModule.spendGold(5000, true);
            }

        } else {
            consumeFreeChance();
        }
        host.dispatchEvent(GameEventType.LuckySpinRewarding);
        dataSaver.finish(true);

    }

    public void consumeFreeChance() {
        spinData.playFreeCount = spinData.playFreeCount + 1;
        int remainingCooldown = getRemainingCooldown();

        // A new 1800-second cooldown starts only when none is running, so chances used together
        // come back one per cooldown.
        if (remainingCooldown <= 0) {
            spinData.freeChanceIntervals = host.lastTime + 1800L;
        }
    }

    public static class SpinAttempt {
        public ResultCode status;
    }

    public int getFreeCount() {
        return spinData.playFreeCount;
    }
    public int getSpinCount() {
        return spinData.playSpinCount;
    }
    public int maxSpinCount =100;
    /**
     * The daily spin count is reset in onNewDay, so the 100 limit applies per day.
     */
    public boolean isSpinLimitReached() {
        return getSpinCount()>=maxSpinCount;
    }

    public String getFreeCountText() {
        // Shows the chances left out of three; for example, one used gives "(2/3)".
        return "(" + (3 - getFreeCount()) + "/3)";
    }

    @Override
    public void onNewDay() {
        super.onNewDay();
        spinData.playSpinCount = 0;
        // playFreeCount is left as is; used chances come back only through the cooldown in
        // onStart.
        spinData.isFree = true;
        dataSaver.finish(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (spinData.playFreeCount > 0) {
            // Once the cooldown has passed, one used chance is given back, and a new 1800-second
            // cooldown starts if others are still used. For example, three used at time 0 come
            // back at or after 1800, 3600 and 5400 seconds, as onStart runs.
            if (getRemainingCooldown() <= 0) {
                --spinData.playFreeCount;
                if (spinData.playFreeCount > 0) {
                    spinData.freeChanceIntervals = host.lastTime + 1800L;
                }
            }
        }

        if (++tickCount % 10 == 0) {
            dataSaver.finish(true);
        }
    }

    public void recordSpin() {
        spinData.playSpinCount++;
        spinData.totalPlaySpinCount++;
        // Also advances the ad module's spin task counter and announces the task change.
        host.adModule.spinTaskCount++;
        host.fireEvent(GameEventType.TaskStatusChanged);
        dataSaver.finish(true);
    }

    public static class SpinItem {
        public int index;
        public int spinId;
        public int type;
        public Amount prizeValue;
        public String rewardType;
        public String altRewardType;
        public String displayValue;
        public String iconDir;
        public int sortOrder;

        public Amount getBasePrize() {
            // The base prize is twice the configured bigPrize; formatPrize shows this doubled
            // value.
            return prizeValue.multiply(2);
        }
        public String formatPrize(){
            return TimeUtils.formatAmount(getBasePrize().toLong(),type);
        }
    }

    public void setSpinCount(int value) {
        spinData.playSpinCount = value;
    }

    public ResultCode getSpinStatus(int type) {
        // Checks run in order (daily limit, lock, then the cost of the type), so the first rule
        // that fails decides the code.
        if (isSpinLimitReached()) {
            return ResultCode.LackSpinCountMax;
        }
        if (isLocked()) {
            return ResultCode.No;
        }
        if (type == 2) {
            // Passes when the player has 5000 gold or the daily free spin is unused.
            if (host.currencyModule.hasGold(5000L) || spinData.isFree) {
            } else {
                return ResultCode.notGold;
            }
        } else {
            if (getFreeCount() >= 3) {
                return ResultCode.LackSpinCountMaxDay;
            }

        }

        return ResultCode.Ok;
    }

    /**
     * 如果无法旋转，返回具体的错误信息。
     */
    public SpinAttempt trySpin(int type) {
        SpinAttempt result = new SpinAttempt();
        result.status = getSpinStatus(type);
        // On failure nothing is charged, locked or recorded.
        if (result.status.isFailure()) return result;

        doSpin(type);

        return result;
    }

    public boolean isLocked() {
        return spinLocked;
    }

    public SpinItem getCurrentResult() {
        // A pending prize is reused, so repeated calls before showReward return the same item.
        if (pendingResult != null) return pendingResult;
        ScratchConf.SpinMeta spin = gameConfig.scratchConf.randomSpin();
        // Later checks override earlier ones: hasCash(450000) or hasGold(9000000) switches the
        // draw to the late table. hasCash(480000) switches it to the late non-cash table.
        if (host.currencyModule.hasCash(450000L)) {
            spin = gameConfig.scratchConf.randomLateSpin();
        }
        if (host.currencyModule.hasGold(9000000L)) {
            spin = gameConfig.scratchConf.randomLateSpin();
        }
        if (host.currencyModule.hasCash(480000L)) {
            spin = gameConfig.scratchConf.randomLateNonCashSpin();
        }
        pendingResult = createSpinItem(spin.id);
        return pendingResult;
    }

    public SpinItem createSpinItem(int spinId) {
        SpinItem entry = new SpinItem();
        entry.spinId = spinId;
        ScratchConf.SpinMeta meta = getSpinMeta(spinId);
        entry.type = meta.type;
        // Type 1 is a gold prize and any other type is cash; altRewardType gets the same value.
        entry.rewardType = meta.type == 1 ? "gold" : "cash";
        entry.altRewardType = meta.type != 1 ? "cash" : "gold";
        String iconDir = meta.bgIcon;
        entry.sortOrder = meta.sort;
        entry.iconDir = "common/spin/";
        entry.prizeValue = new Amount(meta.bigPrize);
        long intervals = spinData.freeChanceIntervals;
        int sign = Long.compare(intervals, 0L);
        // The displayed value is the undoubled bigPrize, formatted for the reward type.
        String value = TimeUtils.formatAmount(entry.prizeValue.toLong(), meta.type);
        entry.displayValue = value;
        return entry;
    }

    public int getRemainingCooldown() {
        // Seconds from the host's last time until the cooldown end; zero or less means no cooldown
        // is running.
        return (int) (spinData.freeChanceIntervals-host.lastTime);
    }

    public void setLocked(boolean value) {
        // LuckySpinChanged is dispatched only when the lock actually changes.
        if (spinLocked == value) return;
        spinLocked = value;
        host.dispatchEvent(GameEventType.LuckySpinChanged);
    }


    public Array<SpinItem> getSpinItems() {
        Array<SpinItem> entries = new Array<>();
        for (IntMap.Entry<ScratchConf.SpinMeta> entry : gameConfig.scratchConf.spinMap) {
            SpinItem item = createSpinItem(entry.value.id);
            entries.add(item);
        }
        // Ascending by the configured sort value.
        entries.sort((o1, o2) -> o1.sortOrder - o2.sortOrder);
        return entries;
    }

    public void showReward(int index){
        if(pendingResult==null){
            com.ui.LayoutUtils.log("tab","m_spinWinShowEntity == null");
            return;
        }
        // index multiplies the configured prize, so showReward(2) pays double.
        Amount rewardAmount =pendingResult.prizeValue.multiply(index);
        ValueRange range;
        boolean large=false;
        // Type 2 is paid in cash and everything else in gold.
        if (pendingResult.type == 2) {
            range = host.currencyModule.addCashChecked(rewardAmount.toLong(), true);
            large=true;
        } else {
            range = host.currencyModule.addGoldLogged(rewardAmount.toLong(), true);
        }
        if (index ==2) {
            long value=rewardAmount.toLong();
            int typeValue = 1;
            // Sets the doubling analytics category. Cash is 4; gold below 10000 is 1, exactly
            // 10000 is 2 and above is 3, so 6000 doubled to 12000 gives 3.
            if (large){
                typeValue = 4;
            }else if (value < 10000) {
                typeValue = 1;
            } else if (value == 10000) {
                typeValue = 2;
            } else if (value > 10000) {
                typeValue = 3;
            }
            host.host.flowController.sendSpinWheelDoubleEvent(typeValue);
        }
        setLocked(false);
        host.fireEvent(GameEventType.OnRewardingAni, range,pendingResult.type,false,false);
        // Cleared last so the next spin draws a new prize.
        pendingResult=null;
    }
    public ScratchConf.SpinMeta getSpinMeta(int id) {
        return gameConfig.scratchConf.spinMap.get(id);
    }

}
