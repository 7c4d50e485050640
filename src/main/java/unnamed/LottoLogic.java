/*
 * Runs a two-set number lottery and keeps its state in a persisted `LottoData` payload, which each
 * mutating method saves with `dataStore.finish(true)`. The player fills the first set with numbers
 * from 0 to 59, using `selectSlot`, `inputNumber`, `advanceSelection` or `randomFill`.
 * `completeSet` locks that set, and the second set is then filled the same way. When the scheduled
 * draw time passes, `onStart` triggers `drawWinNumbers`. That method builds the win list from a
 * date-keyed config entry and flags the hits of each set, unless the currency balance forces a
 * list with no hits. `buildReward` must be called for both sets before `settleRewards` pays out,
 * because it reads the two stored results; `reset` then empties both sets and schedules the next
 * draw in New York time.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.renviro.LottoConfig;
import com.renviro.LottoData;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.ResultCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LottoLogic extends GameModule {
    /**
     * Persisted round state, shared by all methods: both number sets, the completion flags, the
     * win list and the draw schedule.
     */
    private LottoData m_data;
    /**
     * Set by `buildReward(true)`, and `secondReward` below by `buildReward(false)`.
     * `settleRewards` dereferences both, so both calls must come first.
     */
    private LottoLogic.RewardInfo firstReward;
    private LottoLogic.RewardInfo secondReward;
    /**
     * This flag and `canReward` are read only in `onStart`, where together they gate the
     * overdue-draw check.
     */
    private boolean rewardReady;
    private boolean canReward;
    private com.bridaro.scratch.DataEntry dataStore;
    /**
     * Slot being edited in whichever set is current. `getFirstSlots` and `getSecondSlots` index
     * with it, so it must be a valid slot index when they run.
     */
    private int selectedIndex = 0;
    /**
     * Local-time draw hours, built lazily by `computeNextRewardTime`.
     */
    private ArrayList<Integer> hours;

    @Override
    void init() {
        // The payload is cast to `LottoData`. On a first run, `reset` empties both sets and
        // schedules the first draw.
        dataStore = config.lottoData;
        m_data = (LottoData)dataStore.getPayload();
        if (m_data.isFirst) {
            reset();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        boolean dayInvite = this.host.sessionModule.isAccountReady();
        boolean slvInvite = this.host.sessionModule.isAccountReady();
        this.rewardReady = slvInvite;
        this.canReward = dayInvite;
        // Test mode opens both gates whatever the account state.
        if (this.host.isTestMode()) {
            this.canReward = true;
            this.rewardReady = true;
            if (com.ui.LayoutUtils.isDesktop()) {
                this.rewardReady = true;
            }
        }

        // Acts only when an earlier session time is known and a draw is scheduled. For example, a
        // draw due 100 s ago gives leftTime -100, so a completed first set is drawn and an
        // unfinished round is discarded and rescheduled.
        if (this.rewardReady && this.canReward) {
            if (this.host.lastTime > 0L) {
                if (this.m_data.nextRewardTime > 0L) {
                    int leftTime = this.remainingSeconds();
                    // the draw is overdue or the stored time is out of range
                    if (leftTime <= 0 || leftTime > TimeUnit.DAYS.toSeconds(1L)) {
                        if (this.m_data.isSetCompleted) {
                            this.drawWinNumbers();
                        } else {
                            this.reset();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onNewDay() {
        super.onNewDay();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Collects the numbers 0 to 59 that neither set holds, in ascending order. The draw uses them
     * as replacement win numbers, so a replacement can never be a hit for either set.
     */
    private ArrayList availableNumbers() {
        ArrayList<Integer> preferSet = new ArrayList(50);

        for(int i = 0; i < 60; ++i) {
            if (!this.hasNumber(true, i) && !this.hasNumber(false, i)) {
                preferSet.add(i);
            }
        }

        return preferSet;
    }

    /**
     * Numbers 0 to 59 that `hasWinNumber` does not report, in ascending order; because that check
     * skips the last win entry, the last win number can appear here.
     */
    private ArrayList unwonNumbers() {
        ArrayList list = new ArrayList(54);

        for(int i = 0; i < 60; ++i) {
            if (!this.hasWinNumber(i)) {
                list.add(i);
            }
        }

        return list;
    }

    public int[] getFirstNumbers() {
        return this.m_data.lotteryNum;
    }

    public int[] getSecondNumbers() {
        return this.m_data.secondLotteryNum;
    }

    public boolean isFirstSetDone() {
        return m_data.isSetCompleted;
    }

    public boolean isSecondGroupSet() {
        return m_data.isSecondGroudSet;
    }

    public boolean isWatchAd() {
        return m_data.isWatchAd;
    }

    public boolean isGuideDone() {
        return m_data.isGuideOk;
    }

    // the last win number is not looked at
    public boolean hasWinNumber(int numVal) {
        for(int i = 0; i < m_data.winNumList.size - 1; ++i) {
            if (m_data.winNumList.get(i).winNum == numVal) {
                return true;
            }
        }

        return false;
    }

    /**
     * The current set is the first one until it is completed, and the second one after that.
     */
    public int getCurrentNumber(int idx) {
        return this.getNumber(!this.isFirstSetDone(), idx);
    }

    /**
     * Joins the first set with a dash after each value, e.g. {3, 7, -1} gives "3-7--1-". It is
     * used only in the draw log.
     */
    public String numbersString() {
        int[] lot = this.m_data.lotteryNum;
        String text = "";
        int nums = lot.length;

        for(int i = 0; i < nums; ++i) {
            int m = lot[i];
            text = text + m + "-";
        }

        return text;
    }

    /**
     * No bounds check is made, so idx must be a valid slot of the chosen set.
     */
    public int getNumber(boolean isFirstSet, int idx) {
        return isFirstSet ? this.m_data.lotteryNum[idx] : this.m_data.secondLotteryNum[idx];
    }

    /**
     * A set is complete when none of its slots holds -1, the empty marker written by `reset` and
     * `selectSlot`.
     */
    public boolean isNumbersComplete() {
        int nums;
        if (!this.isFirstSetDone()) {
            int[] l = this.m_data.lotteryNum;
            nums = l.length;

            for(int i = 0; i < nums; ++i) {
                int m = l[i];
                if (m < 0) {
                    return false;
                }
            }
        } else {
            int[] l = this.m_data.secondLotteryNum;
            nums = l.length;

            for(int i = 0; i < nums; ++i) {
                int m = l[i];
                if (m < 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Writes into the current set, raises the editing flag and saves at once.
     */
    public void setNumber(int idx, int num) {
        if (!this.isFirstSetDone()) {
            this.m_data.lotteryNum[idx] = num;
        } else {
            this.m_data.secondLotteryNum[idx] = num;
        }

        this.m_data.isLotteryNumling = true;
        this.dataStore.finish(true);
    }

    /**
     * Choosing a filled slot empties it, so the next input replaces its value. A negative index is
     * stored as the selection but nothing is cleared.
     */
    public void selectSlot(int index) {
        this.selectedIndex = index;
        if (index < 0) {
            return;
        }

        int val = this.getCurrentNumber(index);
        if (val >= 0) {
            this.setNumber(index, -1);
        }

    }

    /**
     * Once the second set is completed, input is ignored. When the selected slot is not the last
     * one, the duplicate scan looks at every slot except the final one. With {4, 9, -1, -1, -1, 4}
     * and slot 2 selected, entering 4 matches slot 0 and is dropped. Entering 9 into slot 5, the
     * last slot, skips the scan and is accepted.
     */
    public void inputNumber(int num) {
        if (!this.isFirstSetDone()) {
            if (!this.isLastIndex(this.selectedIndex)) {
                int[] list = this.m_data.lotteryNum;

                // a number may repeat only in the last slot
                for(int i = 0; i < list.length; ++i) {
                    if (num == list[i] && i + 1 != this.m_data.lotteryNum.length) {
                        return;
                    }
                }
            }

            this.setNumber(this.selectedIndex, num);
        } else if (!this.isSecondGroupSet()) {
            if (!this.isLastIndex(this.selectedIndex)) {
                int[] list = this.m_data.secondLotteryNum;

                for(int i = 0; i < list.length; ++i) {
                    if (num == list[i] && i + 1 != this.m_data.secondLotteryNum.length) {
                        return;
                    }
                }
            }

            this.setNumber(this.selectedIndex, num);
        }
    }

    private LottoLogic.LottoSlot createSlot(int num, int idx) {
        LottoLogic.LottoSlot pos = new LottoLogic.LottoSlot();
        pos.index = idx;
        pos.number = num;
        return pos;
    }

    /**
     * Builds fresh `LottoSlot` views, so changing them does not write back. `selectedIndex` marks
     * a slot even when this set is not the one being edited.
     */
    public Array<LottoLogic.LottoSlot> getFirstSlots() {
        int slotCount = this.m_data.lotteryNum.length;
        Array<LottoLogic.LottoSlot> preferSet = new Array(slotCount);

        for(int i = 0; i < slotCount; ++i) {
            preferSet.add(this.createSlot(this.m_data.lotteryNum[i], i));
        }

        preferSet.get(this.selectedIndex).selected = true;
        return preferSet;
    }

    public Array<LottoLogic.LottoSlot> getSecondSlots() {
        int slotCount = this.m_data.secondLotteryNum.length;
        Array<LottoLogic.LottoSlot> preferSet = new Array(slotCount);

        for(int i = 0; i < slotCount; ++i) {
            preferSet.add(this.createSlot(this.m_data.secondLotteryNum[i], i));
        }

        preferSet.get(this.selectedIndex).selected = true;
        return preferSet;
    }

    /**
     * Example: with {5, -1, 8, -1, -1, 2} and selection 2, the forward scan stops at slot 3. If no
     * empty slot is at or after the selection, the scan wraps to the first empty slot before it. A
     * full set keeps the selection unchanged.
     */
    public void advanceSelection() {
        int[] list;
        if (!this.isFirstSetDone()) {
            list = this.m_data.lotteryNum;
        } else {
            list = this.m_data.secondLotteryNum;
        }

        int found = -1;

        int i;
        // first empty slot from the selection onwards
        for(i = this.selectedIndex; i < list.length && list[i] >= 0; ++i) {
        }

        if (i < list.length) {
            found = i;
        }

        if (found < 0) {
            // otherwise the first empty slot before the selection
            for(i = 0; i < this.selectedIndex; ++i) {
                if (list[i] < 0) {
                    found = i;
                    break;
                }
            }
        }

        // found is -1 when no slot is empty, and then the selection stays.
        if (found > -1 && found < list.length) {
            this.selectedIndex = found;
        }

    }

    /**
     * `isCompleted` is read before any slot changes, so a full set is redrawn and a partial set
     * only has its gaps filled.
     */
    public void randomFill() {
        boolean isCompleted = this.isNumbersComplete();
        int[] list;
        if (!this.m_data.isSetCompleted) {
            list = this.m_data.lotteryNum;
        } else {
            list = this.m_data.secondLotteryNum;
        }

        ArrayList<Integer> numbers = new ArrayList(50);

        // Candidates are the numbers 0 to 59 that the current set does not hold.
        for(int i = 0; i < 60; ++i) {
            if (!this.hasNumber(!this.m_data.isSetCompleted, i)) {
                numbers.add(i);
            }
        }

        for(int i = 0; i < list.length; ++i) {
            // A complete set is redrawn entirely. Because the candidates exclude the set's current
            // numbers, the new set shares none of the old ones. Otherwise only empty slots, which
            // hold -1, are filled.
            if (list[i] < 0 || isCompleted) {
                // num is an `Integer`, so `remove` deletes by value, not by position; each pick is
                // therefore unique within the set.
                Integer num = numbers.get(MathUtils.random(0, numbers.size() - 1));
                list[i] = num;
                numbers.remove(num);
            }
        }

        this.dataStore.finish(true);
    }

    /**
     * Persists the flag straight away.
     */
    public void setWatchAd(boolean isWatch) {
        this.m_data.isWatchAd = isWatch;
        this.dataStore.finish(true);
    }

    /**
     * The first count slots copy the win numbers at the same positions and mark those entries as
     * hits for the current set: `isWin` for the first set, `isWin1` for the second. Every later
     * slot i takes the i-th smallest unwon number; with count 2, slot 3 gets the fourth smallest.
     * winNumList must have at least count entries.
     */
    public void fillFromWins(int count) {
        ArrayList<Integer> unwonNumbers = this.unwonNumbers();
        int[] list;
        if (!this.m_data.isSetCompleted) {
            list = this.m_data.lotteryNum;
        } else {
            list = this.m_data.secondLotteryNum;
        }

        for(int i = 0; i < list.length; ++i) {
            if (i < count) {
                list[i] = this.m_data.winNumList.get(i).winNum;
                if (!this.m_data.isSetCompleted) {
                    this.m_data.winNumList.get(i).isWin = true;
                } else {
                    this.m_data.winNumList.get(i).isWin1 = true;
                }
            } else {
                list[i] = unwonNumbers.get(i);
            }
        }

        this.dataStore.finish(true);
    }

    /**
     * Returns the live list, so changes by the caller reach the saved data.
     */
    public Array<LottoData.WinData> getWinList() {
        return this.m_data.winNumList;
    }

    /**
     * Draws at most once per round: a non-empty win list means the draw is done, and then only the
     * change event is re-fired, if the first set is completed.
     */
    public void drawWinNumbers() {
        if (this.m_data.winNumList.size > 0) {
            com.ui.LayoutUtils.log("已经生成过奖励号码", new Object[0]);
            if (this.m_data.isSetCompleted) {
                this.host.fireEvent(GameEventType.onLottoLotteryChanged, new Object[0]);
            }

        } else {
            this.m_data.winNumList.clear();
            // `fiveCommonCount` counts first-set hits and `sixCommonCount` second-set hits. The
            // two `...1` values are the reward level codes sent with those counts.
            int beyond = 0;
            int fiveCommonCount = 0;
            int sixCommonCount = 0;
            int fiveCommonCount1 = 0;
            int sixCommonCount1 = 0;
            // too much currency: the reward levels are fixed and no number may hit
            if (this.host.currencyModule.hasGold(9400000L)) {
                fiveCommonCount1 = 3;
                sixCommonCount1 = 3;
                beyond = 1;
            }

            // Checked after gold, so a balance over both limits reports level 4.
            if (this.host.currencyModule.hasCash(470000L)) {
                fiveCommonCount1 = 4;
                sixCommonCount1 = 4;
                beyond = 1;
            }

            if (beyond != 0) {
                com.ui.LayoutUtils.log("lottoLottery - 开始", "金币超出范围:需要生成一个不中中奖数据");
                // Gives one win number per first-set slot, without repeats, from numbers neither
                // set holds, so both hit counts stay 0.
                ArrayList<Integer> preferSet = this.availableNumbers();

                int avaliableCount;
                for(avaliableCount = 0; avaliableCount < this.m_data.lotteryNum.length; ++avaliableCount) {
                    LottoData.WinData data = new LottoData.WinData();
                    data.index = avaliableCount;
                    Integer num = preferSet.get(MathUtils.random(0, preferSet.size() - 1));
                    data.winNum = num;
                    preferSet.remove(num);
                    this.m_data.winNumList.add(data);
                }
            } else {
                // Example: date "03-15" with nextHour 12 gives a shift of 2, month 5 and day 17,
                // so the key is "05-17". A day sum of 30 wraps to 0 and is raised to 1.
                String date = TimeUtils.formatDate(TimeUtils.nowSeconds(), "MM-dd");
                String[] dateSplitList = date.split("-");
                int month = Integer.parseInt(dateSplitList[0]);
                int day = Integer.parseInt(dateSplitList[1]);
                // the config key is shifted by the reward slot of the day
                int nextHour = this.m_data.nextHour / 6;
                month += nextHour;
                day += nextHour;
                month %= 12;
                day %= 30;
                day = Math.max(1, day);
                String dateKey = String.format("%02d", Math.max(1, month)) + "-" + String.format("%02d", day);
                this.m_data.dateKey = dateKey;
                LottoConfig.WinMeta winRaw = this.gameConfig.lottoConfig.win.get(dateKey);
                com.ui.LayoutUtils.log("lottoLottery - 开始", "原始日期:" + date, "日期:" + dateKey, "固定中奖:" + winRaw.describe(), "用户号码:" + this.numbersString());
                int winCount = winRaw.winNum.length;
                int firstCommonIndex = -1;

                for(int i = 0; i < winCount; ++i) {
                    int rawWinNum = winRaw.winNum[i];
                    LottoData.WinData data = new LottoData.WinData();
                    data.index = i;
                    data.winNum = rawWinNum;
                    // the last number must match in place, the others anywhere but the last slot
                    boolean winSet1;
                    if (i == winCount - 1) {
                        winSet1 = rawWinNum == this.getNumber(true, i);
                    } else {
                        winSet1 = this.containsInSet(true, rawWinNum);
                    }

                    data.isWin = winSet1;
                    if (winSet1) {
                        if (firstCommonIndex < 0) {
                            firstCommonIndex = i;
                        }

                        ++fiveCommonCount;
                    }

                    boolean secondGroupWin;
                    if (i == winCount - 1) {
                        secondGroupWin = rawWinNum == this.getNumber(false, i);
                    } else {
                        secondGroupWin = this.containsInSet(false, rawWinNum);
                    }

                    data.isWin1 = secondGroupWin;
                    if (secondGroupWin) {
                        if (firstCommonIndex < 0) {
                            firstCommonIndex = i;
                        }

                        ++sixCommonCount;
                    }

                    // When both sets hit this entry, `firstCommonIndex` moves to it. It ends at
                    // the last entry both sets hit, or else at the first entry hit by either set.
                    if (data.isWin && data.isWin1) {
                        firstCommonIndex = i;
                    }

                    this.m_data.winNumList.add(data);
                }

                // five or six hits are not allowed: replace win numbers by unused ones
                if (fiveCommonCount != 6 && sixCommonCount != 6) {
                    // With exactly five hits in either set, one entry hit by that set is replaced;
                    // the first set decides when both have five. The counts are not lowered, so
                    // the events below still report 5, with level 1.
                    if (fiveCommonCount == 5 || sixCommonCount == 5) {
                        LottoData.WinData data = this.m_data.winNumList.get(firstCommonIndex);
                        // If the entry at `firstCommonIndex` is not hit by the deciding set, the
                        // scan restarts at entry 0 and stops at the first entry that is.
                        for (int i = 0; !(fiveCommonCount == 5 ? data.isWin : data.isWin1); ++i) {
                            firstCommonIndex = i;
                            data = this.m_data.winNumList.get(i);
                        }
                        // The replacement comes from numbers neither set holds, so both hit flags
                        // are cleared.
                        ArrayList<Integer> preferSet = this.availableNumbers();
                        Integer num = preferSet.get(MathUtils.random(0, preferSet.size() - 1));
                        data.winNum = num;
                        data.isWin1 = data.isWin = false;
                        com.ui.LayoutUtils.log("lottoLottery - 中奖5个", "第" + firstCommonIndex, "位修改为" + num);
                    }
                } else {
                    LottoData.WinData data = this.m_data.winNumList.get(winCount - 1);
                    ArrayList<Integer> preferSet = this.availableNumbers();
                    Integer num = preferSet.get(MathUtils.random(0, preferSet.size() - 1));
                    com.ui.LayoutUtils.log("lottoLottery - 中奖6个", "第" + (winCount - 1), "位修改为" + num);
                    // Removing by value stops the second pick from repeating the first.
                    preferSet.remove(num);
                    data.winNum = num;
                    data.isWin = false;
                    data.isWin1 = false;
                    data = this.m_data.winNumList.get(winCount - 2);
                    num = preferSet.get(MathUtils.random(0, preferSet.size() - 1));
                    data.winNum = num;
                    data.isWin1 = data.isWin = false;
                    com.ui.LayoutUtils.log("lottoLottery - 中奖6个", "第" + (winCount - 2), "位修改为" + num);
                }
            }

            // Unless the currency branch set a level, 5 hits give level 1, 6 hits give level 2,
            // and any other count leaves 0.
            if (fiveCommonCount1 <= 0) {
                if (fiveCommonCount == 5) {
                    fiveCommonCount1 = 1;
                } else if (fiveCommonCount == 6) {
                    fiveCommonCount1 = 2;
                }
            }

            if (sixCommonCount1 <= 0) {
                if (sixCommonCount == 5) {
                    sixCommonCount1 = 1;
                } else if (sixCommonCount == 6) {
                    sixCommonCount1 = 2;
                }
            }

            this.host.host.flowController.sendLottoRewardCountEvent(true, fiveCommonCount, fiveCommonCount1);
            this.host.host.flowController.sendLottoRewardCountEvent(false, sixCommonCount, sixCommonCount1);
            this.host.fireEvent(GameEventType.onLottoLotteryChanged, new Object[0]);
            // Saves the win list and hit flags so a later `onStart` sees the draw as done.
            this.dataStore.finish(true);
        }
    }

    /**
     * Compares the value with slot 5 of the current set.
     */
    public boolean isLastNumber(int idx) {
        return this.getCurrentNumber(5) == idx;
    }

    /**
     * Reads win entry 5, so winNumList must hold at least six entries.
     */
    public boolean isLastWin(int idx) {
        return this.m_data.winNumList.get(5).winNum == idx;
    }

    public boolean isLastIndex(int num) {
        return num == 5;
    }

    /**
     * Passing -1 matches empty slots, so `hasNumber(true, -1)` is true while the first set is
     * unfinished.
     */
    public boolean hasNumber(boolean isFirstSet, int numVal) {
        int[] lottery = isFirstSet ? this.m_data.lotteryNum : this.m_data.secondLotteryNum;

        for(int i = 0; i < lottery.length; ++i) {
            if (lottery[i] == numVal) {
                return true;
            }
        }

        return false;
    }

    // like hasNumber, but without the last slot
    public boolean containsInSet(boolean isFirstSet, int number) {
        int[] lottery = isFirstSet ? this.m_data.lotteryNum : this.m_data.secondLotteryNum;

        for(int i = 0; i < lottery.length - 1; ++i) {
            if (lottery[i] == number) {
                return true;
            }
        }

        return false;
    }

    /**
     * Refuses while the current set has an empty slot. For the first set, uiSign true locks it,
     * resets the selection to slot 0 for the second set and saves. After that, the call toggles
     * the second set's flag instead. The matching change event fires even when the flag was
     * already equal to uiSign.
     */
    public com.bridaro.scratch.ResultCode completeSet(boolean uiSign) {
        if (!this.isNumbersComplete()) {
            return ResultCode.LottoUndone;
        } else {
            if (!this.m_data.isSetCompleted) {
                boolean isOk = this.m_data.isSetCompleted;
                if (isOk != uiSign) {
                    this.m_data.isSetCompleted = uiSign;
                    this.dataStore.finish(true);
                    this.selectedIndex = 0;
                }

                this.host.fireEvent(GameEventType.onLottoValueChanged, new Object[0]);
            } else {
                if (this.m_data.isSecondGroudSet != uiSign) {
                    this.m_data.isSecondGroudSet = uiSign;
                    this.dataStore.finish(true);
                }

                this.host.fireEvent(GameEventType.onLottoValueChanged1, new Object[0]);
            }

            return ResultCode.Ok;
        }
    }

    // next draw at 0, 6, 12 or 18 o'clock New York time, in epoch seconds
    public long computeNextRewardTime() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        int localHour = cal.get(Calendar.HOUR_OF_DAY);
        com.ui.LayoutUtils.log("getNextRewardTime--day:" + cal.get(Calendar.DAY_OF_MONTH) + "-hour:" + localHour + "--minute:" + cal.get(Calendar.MINUTE), new Object[0]);
        int nextHour = 0;
        long offsetMs = 0L;
        // Example: 14:30 New York time gives the 18:00 draw that day. At 19:00, the time set is
        // today's 0:00, and adding one day gives the next midnight.
        if (localHour >= 18) {
            offsetMs = TimeUnit.DAYS.toMillis(1L);
            nextHour = 0;
        } else if (localHour >= 12) {
            nextHour = 18;
        } else if (localHour >= 6) {
            nextHour = 12;
        } else if (localHour >= 0) {
            nextHour = 6;
        }
        // Stored for `drawWinNumbers`, which divides it by 6 to shift the config key, and for
        // `settleRewards`, which reports it.
        m_data.nextHour = nextHour;
        com.ui.LayoutUtils.log("getNextRewardTime--nexthour:" + nextHour, new Object[0]);
        cal.set(Calendar.HOUR_OF_DAY, nextHour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long nextTimestamp = cal.getTimeInMillis() + offsetMs;

        // the four draw hours in local time, midnight as 24
        cal = Calendar.getInstance();
        cal.setTimeInMillis(nextTimestamp);
        if (hours == null) hours = new ArrayList<>(4);
        hours.clear();
        int localNexthour = cal.get(Calendar.HOUR_OF_DAY);
        com.ui.LayoutUtils.log("getNextRewardTime--localNexthour:" + localNexthour, new Object[0]);
        // Example: with a local zone five hours ahead, New York 18:00 is local 23, giving 23, 5,
        // 11 and 17. Sorted, that is [5, 11, 17, 23], and the index is 3.
        hours.add(localNexthour == 0 ? 24 : localNexthour);
        int localNexthour1 = (localNexthour + 6) % 24;
        hours.add(localNexthour1 == 0 ? 24 : localNexthour1);
        int localNexthour2 = (localNexthour + 12) % 24;
        hours.add(localNexthour2 == 0 ? 24 : localNexthour2);
        int localNexthour3 = (localNexthour + 18) % 24;
        hours.add(localNexthour3 == 0 ? 24 : localNexthour3);

        Collections.sort(hours, (o1, o2) -> o1 > o2 ? 1 : -1);

        // Position of the upcoming draw among the sorted local hours.
        m_data.index = hours.indexOf(localNexthour == 0 ? 24 : localNexthour);
        com.ui.LayoutUtils.log("getNextRewardTime--index:" + m_data.index, new Object[0]);
        // Epoch milliseconds become epoch seconds, the unit that `nextRewardTime` holds.
        return nextTimestamp / 1000L;
    }

    /**
     * Hit counts map to rewards: 1, 2 and 3 give kind 1 values of 5000, 10000 and 100000, and 4
     * gives kind 2 with 10000. Any other count, such as 0 or 5, keeps the value -1, which means no
     * reward.
     */
    public LottoLogic.RewardInfo buildReward(boolean isSet) {
        LottoLogic.RewardInfo info = new LottoLogic.RewardInfo();
        int count = this.countHits(isSet);
        info.count = count;
        switch(count) {
            case 1:
                info.kind = 1;
                info.value = 5000L;
                break;
            case 2:
                info.kind = 1;
                info.value = 10000L;
                break;
            case 3:
                info.kind = 1;
                info.value = 100000L;
                break;
            case 4:
                info.kind = 2;
                info.value = 10000L;
        }

        this.host.currencyModule.hasGold(9400000L);
        this.host.currencyModule.hasCash(470000L);
        if (isSet) {
            this.firstReward = info;
        } else {
            this.secondReward = info;
        }

        return info;
    }

    /**
     * Counts every win entry, including the last, for the chosen set's flag.
     */
    public int countHits(boolean isFirst) {
        int hitCount = 0;

        for (LottoData.WinData data : this.m_data.winNumList) {
            if (isFirst) {
                if (data.isWin) {
                    ++hitCount;
                }
            } else if (data.isWin1) {
                ++hitCount;
            }
        }

        return hitCount;
    }

    /**
     * Both `buildReward` calls must have run. If neither set earned anything, the round is only
     * reset. Otherwise rewards of the same kind are summed, and different kinds go to separate
     * pots. Example: first set kind 1 with 100000 and second set kind 2 with 10000, with multi 2,
     * pays 200000 kind 1 and 20000 kind 2, truncated after the float multiply.
     */
    public void settleRewards(float multi) {
        this.host.host.flowController.sendLottoRewardEvent(true, this.firstReward.count, this.m_data.nextHour);
        this.host.host.flowController.sendLottoRewardEvent(false, this.secondReward.count, this.m_data.nextHour);
        if (this.firstReward.value == -1L && this.secondReward.value == -1L) {
            com.ui.LayoutUtils.log("tab", "m_rewardMeta.val == null && m_rewardMeta1.val == null");
            this.reset();
        } else {
            ValueRange primaryValue = null;
            ValueRange etm2 = null;
            long goldVal = 0L;
            long diamondVal = 0L;
            if (this.firstReward.value != -1L && this.secondReward.value != -1L) {
                if (this.firstReward.sameKindAs(this.secondReward)) {
                    if (this.firstReward.isKindOne()) {
                        goldVal = this.firstReward.value + this.secondReward.value;
                    } else {
                        diamondVal = this.firstReward.value + this.secondReward.value;
                    }
                } else {
                    goldVal = (this.firstReward.isKindOne() ? this.firstReward : this.secondReward).value;
                    diamondVal = (this.firstReward.isKindTwo() ? this.firstReward : this.secondReward).value;
                }
            } else if (this.firstReward.value != -1L) {
                if (this.firstReward.isKindOne()) {
                    goldVal = this.firstReward.value;
                } else {
                    diamondVal = this.firstReward.value;
                }
            } else if (this.secondReward.value != -1L) {
                if (this.secondReward.isKindOne()) {
                    goldVal = this.secondReward.value;
                } else {
                    diamondVal = this.secondReward.value;
                }
            }

            if (goldVal != -1L) {
                // The returned ranges drive the reward animations below: type 1 for the
                // `addGoldWithReason` credit and type 2 for the `addCashChecked` credit.
                primaryValue = this.host.currencyModule.addGoldWithReason((long)((float)goldVal * multi), true, ChangeReason.Lotto, this.m_data.nextHour);
            }

            if (diamondVal != -1L) {
                etm2 = this.host.currencyModule.addCashChecked((long)((float)diamondVal * multi), true);
            }

            if (primaryValue != null) {
                this.host.dispatchEvent(GameEventType.OnRewardingAni, primaryValue, 1, false);
            }

            if (etm2 != null) {
                this.host.dispatchEvent(GameEventType.OnRewardingAni, etm2, 2, false);
            }

            // Paying always ends the round and schedules the next draw.
            this.reset();
        }
    }

    /**
     * Empties both sets to -1, clears every round flag and the win list, and schedules the next
     * draw. `isFirst` and `isGuideOk` are left as they are.
     */
    public void reset() {
        this.m_data.isSetCompleted = false;
        this.m_data.isSecondGroudSet = false;
        this.m_data.isWatchAd = false;

        int i;
        for(i = 0; i < this.m_data.lotteryNum.length; ++i) {
            this.m_data.lotteryNum[i] = -1;
        }

        for(i = 0; i < this.m_data.secondLotteryNum.length; ++i) {
            this.m_data.secondLotteryNum[i] = -1;
        }

        this.m_data.isLotteryNumling = false;
        this.m_data.winNumList.clear();
        this.m_data.nextRewardTime = this.computeNextRewardTime();
        this.dataStore.finish(true);
        this.host.fireEvent(GameEventType.onLottoValueChanged, new Object[0]);
        com.ui.LayoutUtils.log("lotto", "resetLottoData");
    }

    /**
     * Negative once the draw is overdue. Without a stored time it calls `computeNextRewardTime`,
     * which updates the hour fields but does not store `nextRewardTime`.
     */
    public int remainingSeconds() {
        long nextTime = this.m_data.nextRewardTime;
        if (nextTime <= 0L) {
            nextTime = this.computeNextRewardTime();
        }

        return (int)(nextTime - TimeUtils.newYorkNowSeconds());
    }

    public String remainingTimeText() {
        return com.ui.LayoutUtils.formatDuration(this.remainingSeconds());
    }

    /**
     * Overwrites the first set with today's configured win numbers, keyed "MM-dd" without the hour
     * shift that `drawWinNumbers` applies. The config array must not be longer than the set.
     */
    public void loadTodayWinNumbers() {
        String dayKey = TimeUtils.formatDate(TimeUtils.nowSeconds(), "MM-dd");
        LottoConfig.WinMeta win = this.gameConfig.lottoConfig.win.get(dayKey);

        for(int i = 0; i < win.winNum.length; ++i) {
            int num = win.winNum[i];
            this.m_data.lotteryNum[i] = num;
        }

        this.dataStore.finish(true);
    }

    public int getIndex() {
        return this.m_data.index;
    }

    /**
     * Built on first use if no schedule has been computed yet in this session.
     */
    public ArrayList<Integer> getHours() {
        if (this.hours == null) {
            this.computeNextRewardTime();
        }

        return this.hours;
    }

    /**
     * Narrows the stored epoch seconds to int.
     */
    public int getNextRewardTime() {
        return (int)this.m_data.nextRewardTime;
    }

    /**
     * This setter and `markGuideOk` below each save at once.
     */
    public void markNotFirst() {
        this.m_data.isFirst = false;
        this.dataStore.finish(true);
    }

    public void markGuideOk() {
        this.m_data.isGuideOk = true;
        this.dataStore.finish(true);
    }

    /**
     * A read-only view of one slot for display; -1 in number means empty.
     */
    public static class LottoSlot {
        public int index;
        public int number;
        public boolean selected;
    }

    /**
     * value -1 means no reward. Kind 1 is paid through `addGoldWithReason` and kind 2 through
     * `addCashChecked`, and count is the number of hits that chose the reward.
     */
    public class RewardInfo {
        public long value = -1L;
        public int count;
        public int kind;

        public boolean isKindOne() {
            return this.kind == 1;
        }

        public boolean isKindTwo() {
            return this.kind == 2;
        }

        public boolean sameKindAs(LottoLogic.RewardInfo info) {
            return this.kind == info.kind;
        }
    }
}
