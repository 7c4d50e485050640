package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.ui.Amount;
import com.ui.LayoutUtils;
import com.renviro.FlopConfig;
import com.renviro.FlopData;
import com.bridaro.scratch.DataEntry;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.ResultCode;

/**
 * The flop (card flip) game: a hand of 9 face-down cards drawn from FlopConfig, a few flips per
 * hand, then a cooldown of flop_cd seconds before the next hand. Saved as "scratch_flop".
 */
public class FlopManager extends GameModule {
    /** Flips a new hand (or a chance video) gives. */
    static final int HAND_CHANCES = 3;

    public static class CardInfo {
        public int index;
        public String title;
        public String icon;
        /** The card's controller state: "off" face down, "on" a prize, "null" none. */
        public String state;
        /** Reward type: 1 gold, 2 cash, 0 none. */
        public int type;
        public long reward;
    }

    public static class FlipResult {
        public ResultCode result;
        public boolean rewardFlag;
        /** The reward paid by the flip, for the coins that fly to the header. */
        public ValueRange card;
    }

    public static class PageInfo {
        /** "card" while a hand is open, "cd" during the cooldown. */
        public String page;
        public String lessThan1h;
        public String hasChance;
        public String videoFlag;
    }

    private DataEntry saver;
    private FlopData data;

    @Override
    void init() {
        saver = config.flopData;
        data = saver.getPayload();
    }

    @Override
    public void onBound() {
        if (data.cardList[0] == null) {
            dealHand();
        }
    }

    @Override
    public void onStart() {
        if (data.isInCd && host.lastTime != 0 && getCdRemaining() <= 0) {
            resetCd();
        }
    }

    @Override
    public void onNewDay() {
        data.dayOpenCount = 0;
        data.curDayVideoCount = 0;
        saver.finish(true);
    }

    private void dealHand() {
        OrderedMap<Integer, Integer> weights = new OrderedMap<>();
        for (IntMap.Entry<FlopConfig> entry : gameConfig.flopConfigs) {
            weights.put(entry.value.id, entry.value.weight);
        }
        for (int i = 0; i < data.cardList.length; i++) {
            FlopConfig meta = gameConfig.flopConfigs.get(LayoutUtils.pickWeightedKey(weights));
            FlopData.CardItem item = new FlopData.CardItem();
            item.rewardIndex = meta.id;
            item.rewardType = meta.rewardType;
            item.reward = new Amount(meta.rewardType == 0 ? 0 : host.convertReward(meta.rewardType, MathUtils.random(meta.min, meta.max)));
            data.cardList[i] = item;
        }
        data.openCount = 0;
        data.clickableCount = HAND_CHANCES;
        data.curHandCount++;
        saver.finish(true);
    }

    public boolean isFlopping() {
        return !data.isInCd;
    }

    public boolean isCountingDown() {
        return data.isInCd;
    }

    public int getCardCount() {
        return data.cardList.length;
    }

    public int getFlippedCount() {
        return data.openCount;
    }

    public boolean isFlipped(int index) {
        return data.cardList[index] != null && data.cardList[index].isOpen;
    }

    /** True once every card of the hand is face up. */
    public boolean isAllFlipped() {
        for (int i = 0; i < data.cardList.length; i++) {
            if (!isFlipped(i)) {
                return false;
            }
        }
        return true;
    }

    public CardInfo getCard(int index) {
        FlopData.CardItem item = data.cardList[index];
        if (item == null) {
            return null;
        }
        CardInfo info = new CardInfo();
        info.index = index;
        info.type = item.rewardType;
        info.reward = item.reward.toLong();
        info.state = !item.isOpen ? "off" : item.rewardType == 0 ? "null" : "on";
        FlopConfig meta = gameConfig.flopConfigs.get(item.rewardIndex);
        info.icon = meta == null ? null : meta.iconUrl;
        info.title = item.rewardType == 0 ? "" : TimeUtils.formatAmount(info.reward, item.rewardType);
        return info;
    }

    public CardInfo getCardData(int index) {
        return getCard(index);
    }

    /**
     * A player flip needs a chance left and pays the card's reward; a forced flip (the reveal at
     * the end of a hand) only turns the card.
     */
    public FlipResult flipCardAt(int index, boolean force) {
        FlipResult result = new FlipResult();
        if (data.isInCd || isFlipped(index)) {
            result.result = ResultCode.No;
            return result;
        }
        if (!force && data.clickableCount <= 0) {
            result.result = ResultCode.LackFlopableCount;
            return result;
        }
        FlopData.CardItem item = data.cardList[index];
        item.isOpen = true;
        if (!force) {
            data.clickableCount--;
            data.openCount++;
            data.dayOpenCount++;
            if (item.rewardType != 0 && item.reward.toLong() > 0) {
                result.rewardFlag = true;
                result.card = host.currencyModule.changeCurrency(item.rewardType, item.reward.toLong(), true, "flop", item.rewardIndex);
            }
            host.dispatchEvent(GameEventType.TaskStatusChanged);
        }
        saver.finish(true);
        result.result = ResultCode.Ok;
        return result;
    }

    /** Ends the hand: the cooldown starts. */
    public void finishFlop() {
        data.dailyPlayCount++;
        setCdSeconds(gameConfig.globalConfig.flop_cd);
    }

    public void resetChance() {
        data.clickableCount = HAND_CHANCES;
        data.chanceVideoCount++;
        saver.finish(true);
        host.dispatchEvent(GameEventType.OnFlopCardChanged);
    }

    /** Ends the cooldown; a finished hand is replaced by a new one. */
    public void resetCd() {
        data.isInCd = false;
        data.cdTime = 0;
        if (isAllFlipped()) {
            dealHand();
        }
        saver.finish(true);
        host.dispatchEvent(GameEventType.OnFlopCardChanged);
    }

    public void setCdSeconds(int seconds) {
        data.isInCd = true;
        data.cdTime = currentSeconds() + seconds;
        saver.finish(true);
        host.dispatchEvent(GameEventType.OnFlopCdChanged);
    }

    public long getCdRemaining() {
        return Math.max(0, data.cdTime - currentSeconds());
    }

    /** "HH:MM:SS". */
    public String getCountdownText() {
        return LayoutUtils.formatDuration((int) getCdRemaining());
    }

    public PageInfo getPageInfo() {
        PageInfo info = new PageInfo();
        info.page = data.isInCd ? "cd" : "card";
        info.lessThan1h = getCdRemaining() < 3600 ? "yes" : "no";
        info.hasChance = data.clickableCount > 0 ? "yes" : "no";
        info.videoFlag = "+" + HAND_CHANCES;
        return info;
    }

    public int getShareCount() {
        return data.dayOpenCount;
    }

    public void addShareCount(int count) {
        data.dayOpenCount += count;
        saver.finish(true);
    }

    private long currentSeconds() {
        return host.lastTime != 0 ? host.lastTime : TimeUtils.nowSeconds();
    }
}
