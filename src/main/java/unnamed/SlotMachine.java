/*
 * Runs a slot-machine minigame on top of a host controller, keeping spin counters, bet index,
 * guide progress and a cooldown in a persisted data object that is saved through the data entry
 * after each change. A play calls spin to charge the bet and move the counters. rollResult then
 * picks a reward category from weighted tables and builds a symbol triple, and grantReward pays
 * gold or cash. bind must run before the lifecycle callbacks because it sets the data and config
 * fields. Listeners registered through the post methods receive Runnables that the dispatcher's
 * handler runs.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;
import com.ui.EventDispatcher;
import com.ui.LayoutUtils;
import com.renviro.SlotMachineData;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.DataEntry;
import com.bridaro.scratch.GameDataManager;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ResultCode;

public class SlotMachine extends GameModule {
    public long timestamp;
    /**
     * The handler casts every payload to Runnable, so each listener added through the post methods
     * must supply one.
     */
    EventDispatcher dispatcher = new EventDispatcher((eventId, payload, args) -> {
        Runnable r = (Runnable) payload;
        r.run();
    });
    private SlotMachineData slotData;
    private SlotMachineConfig slotConfig;
    /**
     * Set by setGuideStep; isInGuide treats values from 1000 to 1999 as guide mode.
     */
    private int guideMode;
    private DataEntry dataSaver;
    /**
     * Candidate categories: the next non-guide roll picks one at random and then clears this
     * field.
     */
    private int[] forcedResult;
    /**
     * Set by close; afterwards spin no longer charges or counts and grantReward pays nothing.
     */
    private boolean closed;

    public boolean isInGuide() {
        return this.guideMode > 0 && this.guideMode / 1000 == 1;
    }

    public int getAdSpinReward() {
        return this.slotConfig.minCount;
    }

    /**
     * Scans the cash thresholds from the highest down and returns the first index the cash
     * reaches, e.g. thresholds [0, 1000, 5000] with cash 3000 give 1. When cash is below every
     * threshold it falls back to the last index.
     */
    public int getCurrentTierIndex() {
        long money = this.host.getCash();
        for(int i = this.slotConfig.extraTimes.length - 1; i >= 0; --i) {
            if(money >= this.slotConfig.extraTimes[i]) {
                return i;
            }
        }
        return this.slotConfig.extraTimes.length - 1;
    }

    @Override
    public void bind(GameController host, GameDataManager data) {
        super.bind(host, data);
        // The payload is the same object held by dataSaver, so later field changes followed by
        // finish(true) persist it.
        this.dataSaver = this.config.slotMachineData;
        this.slotData = (SlotMachineData) this.dataSaver.getPayload();
        this.slotConfig = new SlotMachineConfig();
        // The module's events reach the screen and the win pages from the first frame on.
        this.attach();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A spin left with spinState 1 by an earlier session is refunded here before anything else
        // reads the counters.
        this.settleSpin();
        if(LayoutUtils.loggingEnabled) {
            LayoutUtils.log("SlotMachine", "roundSpinCount:" + this.slotData.roundSpinCount + ", todaySpinTotal:" + this.slotData.todaySpinTotal + ", spinCount:" + this.slotData.spinCount + ", spinAdCount:" + this.slotData.spinCDAdCount);
        }
        // One-time upgrade of version 1 data: grants 20 spins only when no cooldown is running,
        // then saves the new version.
        if(this.slotData.version == 1) {
            this.slotData.version = 2;
            if(this.slotData.spinCDTime == 0L) {
                this.slotData.spinCount = 20;
            }

            this.dataSaver.finish(true);
        }
    }

    @Override
    public void onStart() {
        // With a saved cooldown start, resetCooldown checks whether it has expired; otherwise
        // startSpinCooldown begins one if the limits are already reached.
        if(this.slotData.spinCDTime > 0L) {
            this.resetCooldown();
        } else {
            this.startSpinCooldown();
        }
    }

    public boolean isGuideFinished(int id) {
        return this.slotData.finishGuideIds.contains(id);
    }

    /**
     * Checks run in order: guide mode skips them all, then gold against the bet cost, spin count
     * and the round and daily limits. Only then is a missing network time (lastTime 0) reported.
     */
    public ResultCode checkSpinError(int multiple) {
        if(this.isInGuide()) {
            return ResultCode.Ok;
        } else {
            long cost = this.getBetValue(multiple);
            if(this.host.getGold() < cost) {
                return ResultCode.notGold;
            } else if(this.getSpinCount() <= 0) {
                return ResultCode.Invalid;
            } else if(!this.isRoundSpinLimitReached() && !this.isDailySpinLimitReached()) {
                return this.host.lastTime == 0L ? ResultCode.NoNetworkTime : ResultCode.Ok;
            } else {
                return ResultCode.Invalid;
            }
        }
    }

    public int getSpinCount() {
        return this.slotData.spinCount;
    }

    public int getGuideStep() {
        return this.slotData.guideStep;
    }

    /**
     * guideMode is always updated, but data is only saved when the step changes. The thousands
     * digit of a non-zero step is the guide link id, e.g. step 1003 gives link 1.
     */
    public void setGuideStep(int mode, int step) {
        this.guideMode = mode;
        if(this.slotData.guideStep != step) {
            this.slotData.guideStep = step;
            if(step != 0) {
                this.slotData.guideLinkId = step / 1000;
            }

            // Step 0 marks the linked guide finished once; finishing guide 1 also sets bet index 5
            // and sends event 7.
            if(this.slotData.guideStep == 0) {
                if(!this.slotData.finishGuideIds.contains(this.slotData.guideLinkId)) {
                    this.slotData.finishGuideIds.add(this.slotData.guideLinkId);
                }

                if(this.slotData.guideLinkId == 1) {
                    this.slotData.betIndex = 5;
                    this.sendEvent(7, new Object[0]);
                }
            }

            this.dataSaver.finish(true);
        }

    }

    public int getBetIndex() {
        return this.slotData.betIndex;
    }

    /**
     * The index is 1-based: 1 maps to baseTimes[0], and an index outside 1..length costs 0.
     */
    public long getBetValue(int index) {
        return index >= 1 && index <= this.slotConfig.baseTimes.length?this.slotConfig.baseTimes[index - 1]:0L;
    }

    public boolean isValidBetIndex(int index) {
        return index < this.slotConfig.baseTimes.length;
    }

    public void setBetIndex(int index) {
        if(this.slotData.betIndex != index) {
            this.slotData.betIndex = index;
            this.dataSaver.finish(true);
        }

    }

    public int getRoundSpinCount() {
        return this.slotData.roundSpinCount;
    }

    public void setRoundSpinCount(int count) {
        if(this.slotData.roundSpinCount != count) {
            this.slotData.roundSpinCount = count;
            this.dataSaver.finish(true);
        }

    }

    public int getTodaySpinTotal() {
        return this.slotData.todaySpinTotal;
    }

    public void setTodaySpinTotal(int count) {
        if(this.slotData.todaySpinTotal != count) {
            this.slotData.todaySpinTotal = count;
            this.dataSaver.finish(true);
        }

    }

    public boolean canPlay() {
        if(this.isInGuide()) {
            return true;
        } else if(this.getSpinCount() <= 0) {
            return false;
        } else if(this.isRoundSpinLimitReached()) {
            return false;
        } else {
            return !this.isDailySpinLimitReached();
        }
    }

    /**
     * Below dailySpinLimit this is false; at or above it, the limit only counts as reached once
     * spinCount is 0 or less.
     */
    public boolean isDailySpinLimitReached() {
        return this.slotData.todaySpinTotal < this.slotConfig.dailySpinLimit?false:this.getSpinCount() <= 0;
    }

    public boolean isMultiRound(int mode) {
        return mode > 1;
    }

    public boolean isRoundSpinLimitReached() {
        // Same rule as the daily limit, with roundSpinCount compared against maxCount.
        return this.slotData.roundSpinCount < this.slotConfig.maxCount?false:this.getSpinCount() <= 0;
    }

    public Triplet rollResult(int multiple) {
        Triplet r = new Triplet();
        // Weights are chosen by the 0-based bet (multiple - 1) and the cash tier; guide mode and a
        // forced result then override the rolled category.
        int category = this.computeRandomBonus(multiple - 1, this.getCurrentTierIndex(), this.host.getGold());
        if(this.isInGuide()) {
            category = 3;
        } else if(this.forcedResult != null) {
            category = this.forcedResult[MathUtils.random(0, this.forcedResult.length - 1)];
            this.forcedResult = null;
        }

        // Category -1 means no win. Half the time the first two symbols match and the third is a
        // neighbour in validValues (70% the next, 30% the previous, wrapping). Otherwise a preset
        // combination is used.
        if(category == -1) {
            if(MathUtils.random(1, 10000) <= 5000) {
                int tmpIdx = MathUtils.random(0, this.slotConfig.validValues.size - 1);
                r.second = (r.first = this.slotConfig.validValues.get(tmpIdx));
                // the third symbol is a neighbour of the first one, wrapping around
                if(MathUtils.random(1, 10000) <= 7000) {
                    ++tmpIdx;
                    if(tmpIdx > this.slotConfig.validValues.size - 1) {
                        tmpIdx = 0;
                    }
                } else {
                    --tmpIdx;
                    if(tmpIdx < 0) {
                        tmpIdx = this.slotConfig.validValues.size - 1;
                    }
                }

                r.third = this.slotConfig.validValues.get(tmpIdx);
                // When the neighbour is the same value as the first symbol, e.g. validValues holds
                // one value, a preset combination replaces the triple.
                if(r.first == r.third) {
                    int[] frames = this.slotConfig.combinations.random();
                    r.first = frames[0];
                    r.second = frames[1];
                    r.third = frames[2];
                }
            } else {
                int[] frames = this.slotConfig.combinations.random();
                r.first = frames[0];
                r.second = frames[1];
                r.third = frames[2];
            }
        } else {
            SlotMachineConfig.TableEntry entry = this.slotConfig.entries.get(category);
            r.first = entry.dim1;
            r.second = entry.dim2;
            r.third = entry.dim3;
            // A zero symbol in the entry works as a wildcard and is filled with a random valid
            // value.
            if(r.first == 0) {
                r.first = this.slotConfig.validValues.random();
            }

            if(r.second == 0) {
                r.second = this.slotConfig.validValues.random();
            }

            if(r.third == 0) {
                r.third = this.slotConfig.validValues.random();
            }

            r.width = entry.weight;
            r.count = entry.kind;
            r.height = entry.id;
            r.timestamp = entry.delay;
            // A positive delay makes a cash reward of that amount. Otherwise a positive weight
            // pays gold of bet value times weight, e.g. bet 500 and weight 10 give 5000. With
            // neither, label stays unset.
            if(entry.delay > 0L) {
                r.label = "money";
                r.duration = entry.delay;
            } else if(r.width > 0) {
                r.label = "gold";
                r.duration = this.getBetValue(multiple) * (long)r.width;
            }
        }

        return r;
    }

    /**
     * idx selects the per-bet base weights and gold thresholds; idx2 selects the cash-tier extra
     * weights. The base weights are copied so the config tables are not changed.
     */
    int computeRandomBonus(int idx, int idx2, long gold) {
        if(LayoutUtils.loggingEnabled) {
            LayoutUtils.log("SlotMachine", "RandomBonus betIndex:" + idx + ", moneyIndex:" + idx2 + "," + gold);
        }

        int[] wArr1 = this.slotConfig.dim1Tables.get(idx);
        int[] wArr2 = this.slotConfig.thresholds.get(idx2);
        int[] wArr3 = this.slotConfig.emptyTables2.get(idx);
        int[] wArr4 = new int[wArr1.length];

        int i;
        for(i = 0; i < wArr1.length; ++i) {
            wArr4[i] = wArr1[i];
        }

        // The last three entries form one group that collects weights moved from other entries.
        int dim3start = wArr4.length - 3;

        // weights whose gold threshold is reached move to the last three entries
        for(i = 0; i < wArr4.length; ++i) {
            // An entry whose gold threshold is reached gives its weight to the last three in
            // thirds, e.g. 10 becomes 3, 3 and 4, and drops to 0. If the entry is itself in that
            // group, all three are zeroed.
            if(gold >= (long) wArr3[i]) {
                int each = wArr1[i] / 3;
                int remaining = wArr1[i] - each - each;
                wArr4[dim3start + 0] += each;
                wArr4[dim3start + 1] += each;
                wArr4[dim3start + 2] += remaining;
                wArr4[i] = 0;
                if(i >= dim3start) {
                    wArr4[dim3start + 0] = 0;
                    wArr4[dim3start + 1] = 0;
                    wArr4[dim3start + 2] = 0;
                }
            }
        }

        int tw = 0;

        int k;
        for(k = dim3start; k < wArr4.length; ++k) {
            tw += wArr4[k];
        }

        // spread the total of the last three entries evenly over them
        k = tw / 3;
        wArr4[dim3start + 0] = k;
        wArr4[dim3start + 1] = k;
        wArr4[dim3start + 2] = tw - k - k;
        // Gold under 2,000,000 doubles every weight; 2,000,000 to 4,000,000 multiplies by 1.5 with
        // truncation; above that the weights are unchanged.
        if(gold < 2000000L) {
            LayoutUtils.log("SlotMachine", "gold chance X2:currentGold < 2000000");

            for(int i1 = 0; i1 < wArr4.length; ++i1) {
                wArr4[i1] *= 2;
            }
        } else if(gold >= 2000000L && gold <= 4000000L) {
            LayoutUtils.log("SlotMachine", "gold chance X1.5:currentGold 2000000-4000000");

            for(int i1 = 0; i1 < wArr4.length; ++i1) {
                wArr4[i1] = (int)((double)wArr4[i1] * 1.5);
            }
        }

        int h = 0;
        // The roll is 1 to 10000, so weights are in hundredths of a percent, which is how the log
        // prints them.
        int rand = MathUtils.random(1, 10000);
        int j;
        if(LayoutUtils.loggingEnabled) {
            IntArray dupArr = new IntArray(this.rebalanceWeights(wArr1));
            dupArr.addAll(wArr2);
            IntArray finalArr = new IntArray(this.rebalanceWeights(wArr4));
            finalArr.addAll(wArr2);
            // One label per merged entry, matched by position, so this array must be at least as
            // long as the logged lists.
            String[] names = {"\u6570\u5b577", "\u94c3\u94db", "\u897f\u74dc", "\u8461\u8404", "\u9999\u8549",
                    "\u6a59\u5b50", "\u6a31\u68433", "\u6a31\u68432", "\u6a31\u68431", "\u5927\u5806\u94b1",
                    "\u4e2d\u5806\u94b1", "\u5c0f\u5806\u94b1"};
            String dupProb = "";

            for(j = 0; j < dupArr.size; ++j) {
                String per = LayoutUtils.formatNumber("0.00", dupArr.get(j) * 0.01) + "%";
                dupProb = dupProb + "" + names[j] + "=" + per + (j == dupArr.size - 1?"":",");
            }

            String finalProb = "";

            for(j = 0; j < finalArr.size; ++j) {
                String per = LayoutUtils.formatNumber("0.00", finalArr.get(j) * 0.01) + "%";
                finalProb = finalProb + "" + names[j] + "=" + per + (j == finalArr.size - 1?"":",");
            }

            LayoutUtils.log("SlotMachine", "RandomBonus StartWeightList:" + dupProb);
            LayoutUtils.log("SlotMachine", "RandomBonus FinalWeightList:" + finalProb);
            LayoutUtils.log("SlotMachine", "RandomBonus FinalWeightInts:" + finalArr);
            LayoutUtils.log("SlotMachine", "RandomBonus RandomKey:" + rand);
        }

        // A cumulative scan returns the first index whose running total reaches the roll. If the
        // base weights do not reach it, the sum carries on over the tier weights from index 1,
        // which return index + 13. If neither reaches the roll, -1 means no win.
        for(i = 0; i < wArr4.length; ++i) {
            h += wArr4[i];
            if(rand <= h) {
                return i;
            }
        }

        for(i = 1; i < wArr2.length; ++i) {
            h += wArr2[i];
            if(rand <= h) {
                return i + 13;
            }
        }

        return -1;
    }

    // merges the two trailing groups of three weights into single entries for logging
    private int[] rebalanceWeights(int[] wArr3) {
        int[] wArr5 = new int[wArr3.length - 4];

        int i;
        for(i = 0; i < wArr5.length; ++i) {
            wArr5[i] = wArr3[i];
        }

        wArr5[wArr5.length - 1] = 0;

        for(i = 0; i < 3; ++i) {
            wArr5[wArr5.length - 1] += wArr3[wArr3.length - 3 + i];
        }

        wArr5[wArr5.length - 2] = 0;

        for(i = 0; i < 3; ++i) {
            wArr5[wArr5.length - 2] += wArr3[wArr3.length - 6 + i];
        }

        return wArr5;
    }

    /**
     * Starts only when a limit is reached or no spins are left, network time is known, and no
     * cooldown is running; the start time is lastTime and the ad counter restarts.
     */
    public void startSpinCooldown() {
        if((this.isRoundSpinLimitReached() || this.isDailySpinLimitReached() || this.getSpinCount() == 0) && this.host.lastTime != 0L && this.slotData.spinCDTime == 0L) {
            this.slotData.spinCDAdCount = 0;
            this.slotData.spinCDTime = this.host.lastTime;
            this.dataSaver.finish(true);
        }

    }

    public boolean isFreeSpinAvailable() {
        return this.slotData.spinCDAdCount == 0 && !this.isDailySpinLimitReached();
    }

    public long getCooldownDuration() {
        return this.slotConfig.expireSeconds;
    }

    /**
     * Remaining time is the duration minus the time since the start, e.g. duration 3600, start
     * 1000, now 1600 gives 3000. After the daily limit it is the time left today; without network
     * time it is the full duration. It never goes below 0.
     */
    public long getRemainingCooldown() {
        long remaining = this.host.lastTime - this.slotData.spinCDTime;
        remaining = this.slotConfig.expireSeconds - remaining;
        if(this.isDailySpinLimitReached()) {
            remaining = this.host.dailyTimeManager.getRemainingToday();
        }

        if(this.host.lastTime == 0L) {
            remaining = this.slotConfig.expireSeconds;
        }

        return remaining < 0L?0L:remaining;
    }

    /**
     * Only after expiry does this clear the cooldown and round counter and top spins up to 20,
     * e.g. 7 spins gain 13. Event 3 is sent either way so listeners can refresh.
     */
    public void resetCooldown() {
        if(this.getRemainingCooldown() <= 0L) {
            this.slotData.spinCDTime = 0L;
            this.slotData.spinCDAdCount = 0;
            this.slotData.roundSpinCount = 0;
            if(this.getSpinCount() < 20) {
                this.addSpins(20 - this.getSpinCount());
            }

            this.dataSaver.finish(true);
        }

        this.sendEvent(3, new Object[0]);
    }

    /**
     * Moving the start earlier by delta shortens the remaining time; resetCooldown then ends the
     * cooldown if nothing remains.
     */
    public void reduceCooldown(long delta) {
        if(this.slotData.spinCDTime > 0L) {
            this.slotData.spinCDTime -= delta;
            this.resetCooldown();
            this.dataSaver.finish(true);
        }

    }

    public void postImmediate(Object obj, Runnable r) {
        this.dispatcher.addListener(obj, 1, r);
    }

    public void postFreeSpin(Object obj, Runnable r) {
        this.dispatcher.addListener(obj, 4, r);
    }

    public void postDouble(Object obj, Runnable r) {
        this.dispatcher.addListener(obj, 7, r);
    }

    public void postSpinResult(Object obj, Runnable r) {
        this.dispatcher.addListener(obj, 8, r);
    }

    public void postCollect(Object obj, Runnable r) {
        this.dispatcher.addListener(obj, 2, r);
    }

    public void postReset(Object obj, Runnable r) {
        this.dispatcher.addListener(obj, 3, r);
    }

    public void postBonus(Object obj, Runnable r) {
        this.dispatcher.addListener(obj, 5, r);
    }

    public void postRecover(Object obj, Runnable r) {
        this.dispatcher.addListener(obj, 6, r);
    }

    /**
     * Removes every listener registered for obj.
     */
    public void postMessage(Object obj) {
        this.dispatcher.removeListener(obj);
    }

    public void sendEvent(int type, Object... args) {
        this.dispatcher.post(type, args);
    }

    public void spin(int multi) {
        // In guide mode or after close nothing is charged or counted, but the cooldown check, save
        // and event 2 still run.
        if(!this.isInGuide() && !this.closed) {
            long cost = this.getBetValue(multi);
            this.host.currencyModule.spendGold(cost, false);
            // spinState 1 marks a charged spin until clearSpinState; if the session ends first,
            // settleSpin refunds it.
            this.slotData.spinState = 1;
            ++this.slotData.roundSpinCount;
            --this.slotData.spinCount;
            ++this.slotData.todaySpinTotal;
            if(LayoutUtils.loggingEnabled) {
                LayoutUtils.log("SlotMachine", "roundSpinCount:" + this.slotData.roundSpinCount + ", todaySpinTotal:" + this.slotData.todaySpinTotal + ", spinCount:" + this.slotData.spinCount + ", spinAdCount" + this.slotData.spinCDAdCount);
            }
        }

        this.startSpinCooldown();
        this.dataSaver.finish(true);
        this.sendEvent(2, new Object[0]);
    }

    public void settleSpin() {
        if(this.slotData.spinState == 1) {
            this.slotData.spinState = 0;
            this.dataSaver.finish(true);
            // The refund amount comes from the saved betIndex.
            long cost = this.getBetValue(this.slotData.betIndex);
            this.host.currencyModule.addGoldLogged(cost, false);
        }
    }

    public void grantReward(Triplet result, boolean isDouble) {
        if(!this.closed) {
            ValueRange r = null;
            int type = 1;
            // A doubled gold reward pays twice the amount. Cash rewards use type 2. The animation
            // event fires even when the label matches neither case and r is still null.
            if(result.label.equals("gold")) {
                long gold = 1L;
                if(isDouble) {
                    gold = 2L;
                }

                r = this.host.currencyModule.addGoldLogged(result.duration * gold, true);
            } else if(result.label.equals("money")) {
                r = this.host.currencyModule.addCashChecked(result.duration, true);
                type = 2;
            }

            this.host.fireEvent(GameEventType.OnRewardingAni, new Object[]{r, type, false, false});
        }
    }

    public void clearSpinState(Triplet result) {
        if(this.slotData.spinState != 0) {
            this.slotData.spinState = 0;
            this.dataSaver.finish(true);
        }

    }

    public void addSpins(int count) {
        // Negative counts are allowed; the total is clamped at 0 before saving and sending event
        // 2.
        if((this.slotData.spinCount += count) < 0) {
            this.slotData.spinCount = 0;
        }

        if(LayoutUtils.loggingEnabled) {
            LayoutUtils.log("SlotMachine", "spinCount:" + this.slotData.spinCount);
        }

        this.dataSaver.finish(true);
        this.sendEvent(2, new Object[0]);
    }

    @Override
    public void onNewDay() {
        // Every new day clears the cooldown and counters and restores 20 spins.
        this.slotData.spinCDTime = 0L;
        this.slotData.spinAdCount = 0;
        this.slotData.spinCDAdCount = 0;
        this.slotData.roundSpinCount = 0;
        this.slotData.todaySpinTotal = 0;
        this.slotData.spinCount = 20;
        this.dataSaver.finish(true);
        // Event 3 is sent before event 2, the same ids resetCooldown and addSpins use.
        this.sendEvent(3, new Object[0]);
        this.sendEvent(2, new Object[0]);
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        this.dispatcher.flushEvents();
    }

    @Override
    public void setListener(AdType t) {
        // A spin ad grants minCount spins. A cooldown ad counts the ad, which makes
        // isFreeSpinAvailable false, and grants maxAgeSeconds spins. A double ad sends event 8.
        if(t == AdType.Video_Slot_Spin) {
            this.addSpins(this.slotConfig.minCount);
        } else if(t == AdType.Video_Slot_CD_TIME) {
            ++this.slotData.spinCDAdCount;
            this.addSpins(this.slotConfig.maxAgeSeconds);
            this.dataSaver.finish(true);
            this.sendEvent(4, new Object[0]);
        } else if(t == AdType.Video_Slot_Double) {
            this.sendEvent(8, new Object[0]);
        }

    }

    public void close() {
        this.closed = true;
    }

    public void setForcedResult(int... def) {
        this.forcedResult = def;
    }

    /**
     * Each of the three positions matches when the entry's symbol is 0, the given symbol is 0, or
     * they are equal, and all three must match.
     */
    public boolean isWinningLine(int index, int a, int b, int c) {
        SlotMachineConfig.TableEntry o = this.slotConfig.entries.get(index);
        int r = 0;
        if((o.dim1 == 0 || a == 0 || o.dim1 == a)) {
            ++r;
        }

        if((o.dim2 == 0 || b == 0 || o.dim2 == b)) {
            ++r;
        }

        if((o.dim3 == 0 || c == 0 || o.dim3 == c)) {
            ++r;
        }

        // The entry's mode symbol removes matches: with zeroCount 1, three equal mode symbols lose
        // one match. With zeroCount 2, each mode pair among three non-zero symbols loses one, and
        // a leading mode pair loses one more.
        if(o.zeroCount == 1) {
            if(a != 0 && a == b && a == c && a == o.mode) {
                --r;
            }
        } else if(o.zeroCount == 2) {
            if(a != 0 && a == b && a == o.mode) {
                --r;
            }

            if(a != 0 && b != 0 && c != 0) {
                if(a == b && a == o.mode) {
                    --r;
                }

                if(b == c && b == o.mode) {
                    --r;
                }

                if(a == c && a == o.mode) {
                    --r;
                }
            }
        }

        return r >= 3;
    }

    /**
     * Doubling is only offered for gold outside guide mode, with current gold under 9,000,000,
     * multiple at most 10 and a reward of at most 100,000.
     */
    public boolean canDoubleReward(String type, long count, int multi) {
        if(this.isInGuide()) {
            return false;
        } else if(!type.equals("gold")) {
            return false;
        } else {
            long currentGold = this.host.getGold();
            if(currentGold >= 9000000L) {
                if(LayoutUtils.loggingEnabled) {
                    LayoutUtils.log("SlotMachine", "not allow normal win double-gold:" + currentGold + ">=9000000");
                }

                return false;
            } else if(multi > 10) {
                if(LayoutUtils.loggingEnabled) {
                    LayoutUtils.log("SlotMachine", "not allow normal win double-multiple:" + multi + ">10");
                }

                return false;
            } else if(count > 100000L) {
                if(LayoutUtils.loggingEnabled) {
                    LayoutUtils.log("SlotMachine", "not allow normal win double-rewardCount:" + count + ">100000");
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
