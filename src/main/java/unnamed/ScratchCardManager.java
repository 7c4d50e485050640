/*
 * Manages a deck of scratch cards stored in a ScratchData payload. Normal cards (meta type 1) are
 * generated into scratchMap and pruned once played, while special cards (type 2) are added
 * permanently and become ready when their day or play-count limit runs out. A play goes through
 * onPlay for the counters and played list, then drawReward, which rolls a big or small prize and
 * caches it in cachedResult, then settleReward, which credits that cached result. When no normal
 * entry is left and no special card is ready, startCountdown begins a cooldown, and checkCdEnd or
 * onNewDay ends it through resetDay, which rebuilds the deck. Changes to the payload are followed
 * by view.finish(true), which the code's own comments describe as saving.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.LayoutUtils;
import com.renviro.ScratchConf;
import com.renviro.ScratchData;
import com.renviro.ScratchMeta;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.DataEntry;

public class ScratchCardManager extends GameModule {
    /**
     * Bound in init from config.scratchData; its payload is the state object below, and
     * finish(true) is called on it after changes.
     */
    public DataEntry view;
    /**
     * Cast from view's payload in init; every method here reads or writes it, so init must run
     * before any other call.
     */
    private ScratchData data;

    /**
     * Filled by getCardState; isReady mirrors getLimitRemaining == 0, so it is false for any limit
     * type other than 1 or 2.
     */
    public class CardState {
        public boolean isSpecial;
        public boolean isReady;

    }

    /**
     * 卡片信息类，用于封装卡片的详细信息
     */
    public static class CardInfo {

        /**
         * Looked up by scratch id; cardId below also holds the scratch id, not the face id stored
         * in ScratchData.Data.cardId.
         */
        public ScratchMeta meta;

        public int cardId;
        // 卡片索引
        public int index;
        // 卡片名称
        public String name;
        // 封面图片URL
        public String coverUrl;
        // 图标路径
        public String iconPath;
        // 中奖图片路径
        public String winImagePath;
        // 是否为特殊卡牌
        public boolean isSpecialCard;
        // 特殊卡牌状态
        public String specialState;
        // 剩余限制次数
        public int remainingLimit;
        // 是否已完成
        public boolean isCompleted;
        // 中奖ID
        public int winId;
        // 大奖类型
        public int prizeType;
        // 大奖额度
        public long bigPrize;
        // 中奖概率
        public int bigProb;
        // 奖励显示
        public String prizeIcon;
        // 颜色十六进制字符串
        public String colorHex;
        // 货币名称
        public String currencyName;

        /**
         * Type 2 is the prize type that buildCardInfo formats with formatUsd and that drawReward
         * checks against cash rather than gold.
         */
        public boolean isSpecialType() {
            return prizeType == 2;
        }

        /**
         * 将十六进制颜色字符串解析为整数
         */
        public int parseColor() {
            // Drops the first character, such as a leading '#', and reads the rest in base 16, so
            // "#FF8800" gives 16746496; a null, empty or non-hex value throws.
            return Integer.parseInt(colorHex.substring(1), 16);
        }
    }

    /**
     * RewardResult类用于管理刮奖卡的奖励结果
     * 包含奖励的具体信息及类型
     */
    public class RewardResult {

        /**
         * 是否中大奖
         */
        public boolean hasPrize;

        /**
         * 使用小奖公式
         */
        public boolean useSmallPrize;
        /**
         * 奖励类型
         */
        public int prizeType;

        /**
         * 小奖元数据
         */
        public ScratchConf.SmallMeta smallPrize;

        /**
         * 奖励名称
         */
        public String rewardName;

        /**
         * 奖励值
         */
        public long prizeValue;

        /**
         * 奖励图标
         */
        public String rewardIcon;

        /**
         * 卡牌ID
         */
        public int cardId;

        /**
         * 判断奖励是否为特殊奖励
         *
         * @return true if the prize is a special prize; false otherwise
         */
        public boolean isSpecialPrize() {
            // settleReward uses this test to credit cash instead of gold.
            return prizeType == 2;
        }
    }

    /**
     * Written by drawReward and read by settleReward; it is not keyed by card and stays set after
     * settling, so drawReward(id, false) returns it even for a different card id.
     */
    private RewardResult cachedResult;

    /**
     * Built by buildStatus; state is "cool" or "normal" and category is always "scratch".
     */
    public class StatusInfo {
        public String state;
        public String category;
        public boolean isCool;
        public boolean isDayLimit;

    }

    /**
     * 刷新卡片状态，根据需要重置卡片数据
     *
     * @param isReset 是否重置卡片数据
     */
    public void refreshCards(boolean isReset) {
        // A reset clears every entry and the generated flag, so the generation branch below runs
        // and builds a fresh deck.
        if (isReset) {
            data.isSaveScratchMap = false;
            data.scratchMap.clear();
        }
        // Special entries are restored before either branch, so even a reset deck keeps one entry
        // per type-2 card.
        addNewCards();

        // Once a deck has been generated, this call only prunes, and no new normal entries are
        // added until a reset clears the flag.
        if (data.isSaveScratchMap) {
            // 已打开的卡片ID列表
            Array<Integer> openedCardIds = new Array<>();

            // 遍历普通卡片，处理已打开但非特殊奖的卡片
            for (ScratchMeta cardData : getNormalCards()) {
                // 如果卡片已播放且不是特殊卡片，添加到已打开列表
                if (isPlayed(cardData.id) && !isSpecialCard(cardData.id)) {
                    // Ids are collected first and removed after the loop; removal touches only
                    // scratchMap, so these ids stay in playList and isPlayed stays true.
                    openedCardIds.add(cardData.id);
                }
            }

            // 移除已打开的卡片数据
            for (int cardId : openedCardIds) {
                removeCardData(cardId);
            }

            // 如果有卡片被移除，保存
            if (openedCardIds.size > 0) {
                // Saves only when something was pruned, because removeCardData does not save.
                view.finish(true);
            }
        } else {
            // 处理新卡片数据，限制数量并随机打乱
            boolean isFirstStageFirstGame = host.guideModule.canShowFirstScratch();

            // 是否添加了卡片
            boolean added = false;

            // A new array of type-1 metas in id order; the sort that follows uses a comparator
            // returning a random value from 1 to the size to vary the order before positions are
            // assigned.
            Array<ScratchMeta> normalCards = getNormalCards();
            // 随机打乱卡片顺序
            normalCards.sort((a, b) -> MathUtils.random(1, normalCards.size));

            // Position i is taken after that sort, so the first-game rule applies to whichever two
            // metas end up first.
            for (int i = 0; i < normalCards.size; i++) {
                ScratchMeta cardData = normalCards.get(i);
                int cardMetaId = cardData.id;

                // 卡片数量达到30张时不再添加新卡片
                if (getUnplayedCards().size >= 30) {
                    // Once 30 non-special entries exist, the loop keeps going but adds nothing;
                    // with 35 normal metas and an empty map, 30 are added and the remaining 5 are
                    // skipped.
                    continue;
                }

                // Set even when addCardData finds an existing entry, so the save below can run
                // without a new entry.
                added = true;
                // 首局的前两张卡使用固定的卡面
                if (isFirstStageFirstGame && (i == 0 || i == 1)) {
                    // First-game layout: position 0 gets index 0 and face 1, and position 1 gets
                    // index 1 and face 2.
                    addCardData(cardMetaId, i, (i == 0) ? 1 : 2);
                } else {
                    // 随机索引与卡面
                    int randomIndex = MathUtils.random(3, 30);
                    // The index is random in 3..30 and can repeat across cards; the face id comes
                    // from the scratch config and is separate from the meta id used as the map
                    // key.
                    int cardId = gameConfig.scratchConf.randomNormalCard().id;
                    addCardData(cardMetaId, randomIndex, cardId);
                }
            }

            // Marking the deck as generated makes the next refreshCards(false) only prune.
            if (added) {
                // 保存卡片数据
                data.isSaveScratchMap = true;
                view.finish(true);
            }
        }
    }


    public int getSpecialPlayCount() {
        // Counts normal plays since the last type-2 limit reset; onPlay stops raising it while
        // isSpecialCountComplete is set.
        return data.specialPlayCount;
    }

    /**
     * 添加新的特殊卡片数据
     *
     * @return boolean true if new cards were added, false otherwise
     */
    public boolean addNewCards() {
        // 获取特殊卡片列表
        Array<ScratchMeta> specialCards = getSpecialCards();
        // Existing entries are left unchanged, so repeated calls keep a special card's index and
        // state.
        boolean hasNewCards = false;

        // 遍历特殊卡片列表
        for (int i = 0; i < specialCards.size; i++) {
            // 获取卡片编号
            int cardId = specialCards.get(i).id;
            // 检查是否已经存在该卡片数据
            if (getCardData(cardId) == null) {
                ScratchMeta cardMeta = getCardMeta(cardId);

                // 创建新的卡片数据并添加到映射中
                ScratchData.Data newData = new ScratchData.Data();
                // Special cards sit at index 41 plus their position in the id-sorted list, above
                // the normal range 0..30, so getCardInfos lists them last.
                newData.index = i + 41;
                newData.cardId = cardId;
                // For special cards, the meta id is used as the map key, the scratch id and the
                // face id.
                newData.scratchId = cardId;
                newData.unlockedCount = cardMeta.limitVal;
                data.scratchMap.put("" + cardId, newData);

                // 标记为已添加新卡片
                hasNewCards = true;
            }
        }
        // 如果有新卡片，保存数据
        if (hasNewCards) {
            // Saves only when at least one entry was added.
            view.finish(true);
        }
        return hasNewCards;
    }

    /**
     * 格式化下一次开卡所需倒计时
     */
    public String formatCountdown() {
        // The difference in seconds is cast to int, and it goes below zero once cdTime has
        // passed.
        int cdRemaining = (int) getCdRemaining();
        return LayoutUtils.formatDuration(cdRemaining);
    }

    /**
     * 距离下一个解锁点
     */
    public int getNextUnlockGap() {
        int curCount = getCurPlayCount();
        // Unlock points come from the value config when it has a list and from the global config
        // otherwise; canUnlockCurrent uses the same source.
        Array<Integer> unlocks = host.host.valueConfig.abScratchCardFun.getCardLockTimes();
        if (unlocks == null) {
            unlocks = gameConfig.globalConfig.getLockTimes();
        }
        LayoutUtils.log("unlock", unlocks);

        int next = 0, prev = 0;
        // Finds the point equal to curCount + 1 and takes the distance to the point after it; with
        // points [3, 5, 9], curCount 2 gives 5 - 3 = 2 and curCount 4 gives 9 - 5 = 4.
        for (int i = 0; i < unlocks.size; i++) {
            Integer point = unlocks.get(i);
            if (curCount + 1 == point) {
                prev = point;
                int nextIndex = i + 1;
                if (nextIndex < unlocks.size)
                    next = unlocks.get(nextIndex);
            }
        }
        // With no match, or when the match is the last point, next stays 0 and the fallback 2 is
        // returned; curCount 8 with [3, 5, 9] gives 2.
        return next > 0 ? next - prev : 2;
    }


    /**
     * 同步当天打开卡数
     */
    public void syncParPlayCount() {
        // parPlayCount keeps this snapshot until the next sync, while dayPlayCount keeps changing
        // in onPlay.
        int dayOpened = getDayPlayCount();
        data.parPlayCount = dayOpened;
    }

    /**
     * 构建卡片状态信息
     */
    public StatusInfo buildStatus() {
        StatusInfo status = new StatusInfo();
        // Cool means no non-special entry is left; a ready special card overrides that, so the
        // status stays normal.
        status.isCool = getUnplayedCards().size <= 0;
        boolean canUnlock = hasUnlockableCard();
        if (canUnlock) {
            status.isCool = false;
        }
        status.state = status.isCool ? "cool" : "normal";
        status.category = "scratch";

        long gap = TimeUtils.startOfTomorrow() - host.lastTime;
        long dayResetThreshold = gameConfig.globalConfig.scratch_card_countdown;
        boolean isOverReset = gap < dayResetThreshold;
        // The day-limit flag comes only from the 60-plays-per-day check.
        status.isDayLimit = isDayLimitReached();
        return status;
    }


    /**
     * 获取非特殊卡的卡片数据
     */
    public ObjectMap<String, ScratchData.Data> getUnplayedCards() {
        ObjectMap<String, ScratchData.Data> unplayedCards = new ObjectMap<>();
        // Collects every non-special entry, played or not; the 30-card cap in refreshCards and the
        // checks in startCountdown and buildStatus all rely on its size.
        for (ObjectMap.Entry<String, ScratchData.Data> entry : data.scratchMap) {
            ScratchData.Data cardData = entry.value;
            if (!isSpecialCard(cardData.scratchId)) {
                unplayedCards.put(entry.key, cardData);
            }
        }
        return unplayedCards;
    }


    /**
     * 根据卡片类型获取卡片元数据
     *
     * @param type 卡片类型
     * @return 该类型的卡片元数据，按ID排序
     */
    public Array<ScratchMeta> getCardsByType(int type) {
        // Metas come from gameConfig.scratchMetas, keyed by card id.
        IntMap<ScratchMeta> cardMap = getCardMap();
        Array<ScratchMeta> cardsOfType = new Array<>();

        // 遍历卡片映射表，筛选出匹配类型的卡片
        for (IntMap.Entry<ScratchMeta> entry : cardMap) {
            ScratchMeta card = entry.value;
            if (card.type == type) {
                // Only types 1 and 2 are collected, so any other type yields an empty array.
                if (type == 1) {
                    // 普通卡片
                    cardsOfType.add(card);
                } else if (type == 2) {
                    // 特殊卡片
                    cardsOfType.add(card);
                }
            }
        }

        // 按卡片ID排序
        cardsOfType.sort((card1, card2) -> card1.id - card2.id);
        // The list is sorted ascending by id, so special positions, which addNewCards turns into
        // indices, follow id order.
        return cardsOfType;
    }

    /**
     * 检查指定ID的卡片是否已播放
     *
     * @param cardId 卡片ID
     * @return boolean 卡片是否已播放
     */
    public boolean isPlayed(int cardId) {
        // With identity false, contains compares by equals, so a boxed id matches by value.
        return data.playList.contains(cardId, false);

    }

    /**
     * 获取每日打开卡数
     */
    public int getDayPlayCount() {
        return data.dayPlayCount;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An expired cooldown is ended as soon as the module starts.
        checkCdEnd();
    }


    /**
     * 获取特殊奖励卡片
     *
     * @return Array<ScratchMeta>
     */
    public Array<ScratchMeta> getSpecialCards() {
        return this.getCardsByType(2);
    }

    /**
     * 从卡片列表中移除指定卡片
     *
     * @param cardId 卡片ID
     */
    public void removeCard(int cardId) {
        // Saves only when an entry was removed, but always tries to start the cooldown, which
        // begins once no non-special entry remains and no special card is ready.
        if (getCardData(cardId) != null) {
            // 从卡片映射中移除指定卡片
            data.scratchMap.remove("" + cardId);
            // 保存数据
            view.finish(true);
        }

        startCountdown();
    }

    /**
     * 从小奖列表中选择一个奖励项
     *
     * @return 选中的小奖
     */
    public ScratchConf.SmallMeta pickSmallPrize() {
        ScratchConf.SmallMeta smallPrize = gameConfig.scratchConf.randomSmall();
        // The random small prize is replaced by small prize 1 whenever hasCash is true for 1000 *
        // 60 * 8, which is 480000.
        boolean bForcedCondition = host.currencyModule.hasCash(1000 * 60 * 8);
        if (bForcedCondition) {
            // 条件满足时固定使用1号小奖
            smallPrize = gameConfig.scratchConf.smallMap.get(1);
        }
        return smallPrize;
    }

    /**
     * 获取服务器时间与冷却时间的差值
     *
     * @return 服务器时间与冷却时间的差值
     */
    public long getCdRemaining() {
        // Positive while the cooldown runs, and zero or negative once cdTime has passed; both
        // values are on host.lastTime's scale.
        return data.cdTime - host.lastTime;
    }


    @Override
    public void onBound() {
        super.onBound();
        // Day bookkeeping runs at bind time, and startCountdown is scheduled through flagStore
        // with a delay of 0.5 rather than called directly.
        updateDayTime();
        Runnable dynamicRunnable = () -> {
            startCountdown();
        };
        host.flagStore.schedule(0.5f, dynamicRunnable::run);
    }

    /**
     * 检查冷却时间是否结束
     */
    public void checkCdEnd() {
        // A lastTime of 0 means no server time yet, so nothing is checked; otherwise an active
        // cooldown whose cdTime is earlier than lastTime ends through resetDay(false).
        long serverTime = host.lastTime;
        if (serverTime == 0) {
            return;
        }
        // 检查当前时间是否超过了冷却时间
        if (data.isInCd && data.cdTime < serverTime) {
            // 冷却结束，重置
            resetDay(false);
        }
    }

    @Override
    void init() {
        view = config.scratchData;
        data = (ScratchData) view.getPayload();
        // Runs after view and data are bound, because refreshCards reads both.
        refreshCards(false);
    }

    /**
     * 获取当天的打开卡数
     */
    public int getParPlayCount() {
        return data.parPlayCount;
    }

    /**
     * 获取普通卡片数据
     */
    public Array<ScratchMeta> getNormalCards() {
        return this.getCardsByType(1);
    }

    /**
     * 获取卡片映射表
     *
     * @return IntMap<ScratchMeta> 卡片映射表，其中键为卡片ID，值为卡片元数据
     */
    public IntMap<ScratchMeta> getCardMap() {
        // getCardMeta returns null for unknown ids; isSpecialCard handles that, while
        // getLimitRemaining and buildCardInfo expect the meta to exist.
        return gameConfig.scratchMetas;
    }

    /**
     * 检查是否有可解锁的卡片
     *
     * @return 如果有至少一个卡片可解锁则返回true，否则返回false
     */
    public boolean hasUnlockableCard() {
        // 获取可用的卡片
        Array<ScratchMeta> availableCards = getSpecialCards();

        // 遍历所有卡片，检查是否有卡片可解锁
        for (ScratchMeta cardData : availableCards) {
            // isCardReady goes through getLimitRemaining, which can set completion flags as a side
            // effect.
            if (isCardReady(cardData.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取卡片信息列表
     *
     * @return 卡片信息列表，按索引排序
     */
    public Array<CardInfo> getCardInfos() {
        Array<CardInfo> cardInfos = new Array<>();
        for (ObjectMap.Entry<String, ScratchData.Data> entry : data.scratchMap) {
            ScratchData.Data value = entry.value;
            // Each entry needs a meta and a face config, because buildCardInfo reads both without
            // checks.
            CardInfo cardInfo = buildCardInfo(value.scratchId);
            cardInfos.add(cardInfo);
        }
        // 排序
        cardInfos.sort((info1, info2) -> info1.index - info2.index);
        return cardInfos;
    }

    /**
     * 启动或重启倒计时
     */
    public void startCountdown() {
        // A cooldown starts only when no special card is ready, none is already running and no
        // non-special entry remains.
        if (hasUnlockableCard()) {
            return;
        }
        // 已在冷却中
        if (data.isInCd) {
            return;
        }
        // 仍有卡片可打开
        if (getUnplayedCards().size > 0) {
            return;
        }

        // The flag is set here, so later calls return at the isInCd check until resetDay clears
        // it.
        data.isInCd = true;
        // 计算距离第二天开虚卡的时间
        long theory = TimeUtils.startOfTomorrow();

        long serverTime = host.lastTime;
        long dayResetThreshold = gameConfig.globalConfig.scratch_card_countdown;

        // At 60 or more plays today the cooldown runs until the start of tomorrow; for example,
        // after 40 plays cdTime is lastTime plus scratch_card_countdown.
        boolean isOverReset = isDayLimitReached();
        if (isOverReset) {
            // 达到日期开卡上线重置，进入第二天
            data.cdTime = theory;
        } else {
            // 没有达到日上限，但是没有可开的卡，重置倒计时
            data.cdTime = serverTime + dayResetThreshold;
        }

        view.finish(true);
        // 发送开虚卡冷却倒计时改变事件
        host.dispatchEvent(GameEventType.OnScratchCdChanged);
    }

    /**
     * 检查指定ID的卡牌是否已解锁
     *
     * @param cardId 卡牌的ID
     * @return 如果卡牌已解锁则返回true，否则返回false
     */
    public boolean isUnlocked(int cardId) {
        // Callers pass a play count rather than a card id: markUnlocked stores curPlayCount and
        // canUnlockCurrent looks it up.
        return data.unlocksList.contains(cardId, false);
    }

    @Override
    public void onNewDay() {
        super.onNewDay();
        LayoutUtils.log("box>onNewDay");
        // updateDayTime runs before the reset so a new day can advance openSpecialDayCount;
        // dayPlayCount is zeroed here because resetDay leaves it alone.
        updateDayTime();
        data.dayPlayCount = 0;
        // 新的一天重置
        resetDay(true);
    }

    /**
     * 检查是否达到每日打开卡数上限
     *
     * @return boolean 是否达到每日打开卡数上限
     */
    public boolean isDayLimitReached() {
        int count = getDayPlayCount();
        // The daily cap is fixed at 60 plays.
        return count >= 60;
    }

    /**
     * 获取累计打开卡数
     */
    public int getPlayCountTotal() {
        // Only onPlay changes this total; no method here resets it.
        return data.playCountTotal;
    }

    /**
     * 根据卡片ID获取卡片的详细信息
     *
     * @param scratchId 卡片ID
     * @return 卡片的详细信息，如果卡片不存在则返回null
     */
    public ScratchData.Data getCardData(int scratchId) {
        // Keys are the scratch id written as a decimal string.
        return data.scratchMap.get("" + scratchId);
    }

    /**
     * 获取当前打开卡数
     */
    public int getCurPlayCount() {
        // onPlay raises this count and resetDay sets it back to 0.
        return data.curPlayCount;
    }

    /**
     * 计算剩余卡片打开数量
     *
     * @param scratchId 卡片ID
     * @return int 剩余卡片打开数量
     */
    public int getLimitRemaining(int scratchId) {
        ScratchMeta card = getCardMeta(scratchId);
        // -1 is returned for limit types other than 1 and 2, so those cards never count as ready.
        int remaining = -1;
        switch (card.limitType) {
            case 1:
                remaining = data.openSpecialDayCount;
                // Type 1 counts days: limitVal + 1 - openSpecialDayCount. With limitVal 3, counts
                // 1, 3 and 4 give 3, 1 and 0; any count above 3 gives 0 and marks the day limit
                // complete.
                remaining = card.limitVal + 1 - remaining;
                if (data.openSpecialDayCount > card.limitVal) {
                    remaining = 0;
                    data.isOpenDayComplete = true;
                }
                break;
            case 2:
                remaining = getSpecialPlayCount();
                // Type 2 counts plays modulo limitVal + 1. With limitVal 5, counts 0, 4, 5 and 6
                // give 5, 1, 0 and 5; reaching 0 marks it complete, which stops onPlay from
                // raising the count.
                remaining = card.limitVal - (remaining % (card.limitVal + 1));
                if (remaining == 0) {
                    data.isSpecialCountComplete = true;
                }
                break;
            default:
                break;
        }
        return remaining;
    }


    /**
     * 标记为已解锁
     */
    public void markUnlocked() {
        int count = getCurPlayCount();
        // Records curPlayCount, so canUnlockCurrent returns false for that count afterwards.
        if (!isUnlocked(count)) {
            data.unlocksList.add(count);
            // 保存数据
            view.finish(true);
        }
    }

    /**
     * 重置卡片的限制次数
     *
     * @param scratchId 卡片ID
     */
    public void resetLimit(int scratchId) {
        int remaining = getLimitRemaining(scratchId);

        // Only a card at 0 is reset, and the call above may have just set its completion flag.
        if (remaining == 0) {
            // 重置开卡次数
            ScratchMeta card = getCardMeta(scratchId);
            switch (card.limitType) {
                case 1:
                    data.isOpenDayComplete = false;
                    // Restarting at 1 makes getLimitRemaining report limitVal days again.
                    data.openSpecialDayCount = 1;
                    break;
                case 2:
                    // A count of 0 makes getLimitRemaining report limitVal plays again.
                    data.specialPlayCount = 0;
                    data.isSpecialCountComplete = false;
                    break;
                default:
                    break;
            }
            // 保存数据
            view.finish(true);
        }
    }

    /**
     * 判断当前打开卡数是否到达解锁点
     *
     * @return 如果可以解锁返回 true，否则返回 false
     */
    public boolean canUnlockCurrent() {
        int curCount = getCurPlayCount();
        // Each play count can unlock once, and markUnlocked records it.
        if (isUnlocked(curCount)) {
            LayoutUtils.log("unlock", false, curCount);
            return false;
        }

        Array<Integer> unlocks = host.host.valueConfig.abScratchCardFun.getCardLockTimes();
        if (unlocks == null) {
            unlocks = gameConfig.globalConfig.getLockTimes();
        }

        LayoutUtils.log("unlock", unlocks);

        for (Integer point : unlocks) {
            // With points [3, 5, 9], curCount 2 returns true because the next play reaches 3, and
            // curCount 3 returns false.
            if (curCount + 1 == point) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否为特殊卡
     *
     * @param cardId 卡片ID
     * @return 是否为特殊卡
     */
    public boolean isSpecialCard(int cardId) {
        ScratchMeta card = getCardMeta(cardId);
        // An unknown id counts as not special instead of failing.
        return card != null && card.type == 2;
    }

    /**
     * 设置卡片的特殊打开卡数
     *
     * @param count 卡片的特殊打开卡数
     */
    public void setSpecialPlayCount(int count) {
        // Unlike most writers here, this setter does not call view.finish.
        data.specialPlayCount = count;
    }

    /**
     * 设置每日打开卡数
     *
     * @param count 每日打开卡数
     */
    public int setDayPlayCount(int count) {
        // Stores the count without saving and returns the value stored.
        data.dayPlayCount = count;
        return count;
    }


    /**
     * 构建卡片信息对象
     *
     * @param scratchId 卡片ID
     * @return 卡片信息对象
     */
    public CardInfo buildCardInfo(int scratchId) {
        CardInfo info = new CardInfo();
        ScratchMeta meta = getCardMeta(scratchId);
        // This local data is the card's entry and hides the payload field for the rest of the
        // method; both it and meta must be non-null.
        ScratchData.Data data = getCardData(scratchId);
        // The face config is looked up by the entry's face id, not by the scratch id.
        ScratchConf.CardMeta cardCfg = gameConfig.scratchConf.getCard(data.cardId);

        info.index = data.index;
        // 是否为特殊卡
        info.isSpecialCard = isSpecialCard(scratchId);
        info.specialState = info.isSpecialCard ? "special" : "normal";

        // 特殊卡看是否完成
        if (info.isSpecialCard) {
            // This may set a completion flag through getLimitRemaining.
            info.remainingLimit = getLimitRemaining(scratchId);
            info.isCompleted = info.remainingLimit == 0;
            if (info.isCompleted) {
                info.specialState = "special_ok";
            }
        }

        // 卡片ID
        info.cardId = scratchId;
        info.prizeType = cardCfg.type;
        info.currencyName = cardCfg.getCurrencyName();
        info.bigPrize = cardCfg.bigPrize;
        if (info.prizeType == 2) {
            // Type-2 prizes are formatted with formatUsd, and all other types with formatInteger.
            info.prizeIcon = TimeUtils.formatUsd(info.bigPrize);
        } else {
            info.prizeIcon = TimeUtils.formatInteger(info.bigPrize);
        }
        info.bigProb = cardCfg.bigProb;

        // 卡片元数据
        info.meta = meta;

        // 获取卡片封面图片URL和名称
        info.name = meta.name;
        info.coverUrl = meta.coverUrl;

        // 构建图标路径和中奖图片路径
        String iconName = meta.iconName;
        info.iconPath = "res/img/scratch_icon/" + iconName;
        // winId and ".png" are appended to the icon path; iconName "star_" with winId 3 gives
        // "res/img/scratch_icon/star_3.png".
        info.winImagePath = info.iconPath + meta.winId + ".png";


        // 背景颜色
        info.colorHex = meta.bgColor;
        info.winId = meta.winId;
        return info;
    }

    /**
     * 移除卡片数据
     *
     * @param scratchId 卡片编号
     */
    public void removeCardData(int scratchId) {
        // Does not save; refreshCards calls finish after its removals.
        data.scratchMap.remove("" + scratchId);
    }

    /**
     * 重置一天的状态，包括当前的打开次数、冷却时间状态和冷却时间
     */
    private void resetDay(boolean bNewDay) {
        // Ends the cooldown and clears the cycle's play count, played list and unlock list, then
        // rebuilds the deck through refreshCards(true) before saving and sending the
        // cooldown-changed and reset events. dayPlayCount, specialPlayCount and
        // openSpecialDayCount are left as they are. The flag only adds a log line; onNewDay passes
        // true and checkCdEnd passes false.
        if (bNewDay) {
            LayoutUtils.log("box>isNewDay", data.dayPlayCount);
        }


        // 重置当前的打开卡数
        data.curPlayCount = 0;
        // 重置冷却状态
        data.isInCd = false;
        // 重置冷却时间
        data.cdTime = 0;

        // 清空已打开卡片列表
        data.playList.clear();

        // 清空已解锁列表
        data.unlocksList.clear();

        // 刷新卡片数据
        refreshCards(true);
        // 保存数据
        view.finish(true);
        // 发送冷却变化事件
        host.dispatchEvent(GameEventType.OnScratchCdChanged);
        // 发送重置事件
        host.dispatchEvent(GameEventType.OnScratchReset);
    }

    /**
     * 获取卡片状态信息，包括是否特殊和是否就绪
     *
     * @param scratchId 卡片ID
     */
    public CardState getCardState(int scratchId) {
        CardState nState = new CardState();
        nState.isSpecial = isSpecialCard(scratchId);
        // Same test as isCardReady, with the same possible side effects on completion flags.
        nState.isReady = getLimitRemaining(scratchId) == 0;
        return nState;
    }

    /**
     * 更新开卡日期
     * 如果新的一天到来且特殊卡未完成，则增加特殊卡的开卡天数。
     */
    public void updateDayTime() {
        // 获取当前日期
        int currentDayOfYear = TimeUtils.epochDay();
        // 如果最后打开的日期不是今天且特殊卡未完成，则增加特殊卡的开卡天数
        if (data.curDayTime != currentDayOfYear && !data.isOpenDayComplete) {
            // Only a change of epoch day advances the count, so calls from both onBound and
            // onNewDay on the same day count once; nothing is added while the type-1 limit is
            // complete.
            data.openSpecialDayCount++;
        }
        // The stored day moves forward even while complete, so days passed during that time are
        // not counted later.
        data.curDayTime = currentDayOfYear;
    }

    /**
     * 根据卡牌ID获取卡牌元数据
     *
     * @param id 卡牌ID
     * @return 卡牌元数据
     */
    public ScratchMeta getCardMeta(int id) {
        // Returns null when the id has no meta.
        return getCardMap().get(id);
    }


    /**
     * 检查指定ID的卡片是否已准备好
     *
     * @param cardId 卡片的唯一标识符
     * @return 如果卡片已准备好则返回true，否则返回false
     */
    public boolean isCardReady(int cardId) {
        return getLimitRemaining(cardId) == 0;
    }

    /**
     * 减少冷却时间
     *
     * @param minutes 减少的冷却时间
     */
    public void reduceCd(int minutes) {
        // cdTime is in seconds of server time. checkCdEnd may then end the cooldown at once.
        data.cdTime -= minutes * 60L;
        // The reduced time is saved before checkCdEnd, which may end the cooldown and save again
        // through resetDay.
        view.finish(true);
        checkCdEnd();
        // The event fires whether or not the cooldown ended.
        host.dispatchEvent(GameEventType.OnScratchCdChanged);
    }

    /**
     * 添加已播放卡片数据
     *
     * @param cardId 卡片数据的关联ID
     */
    public void addPlayed(int cardId) {
        // A duplicate id is ignored, and nothing is saved in that case.
        if (!isPlayed(cardId)) {
            data.playList.add(cardId);
            view.finish(true);
        }
    }

    public void addCardData(int scratchId, int index, int cardId) {
        // Only creates an entry: an existing one keeps its index and face whatever the arguments,
        // and this method does not save.
        ScratchData.Data cardData = getCardData(scratchId);
        if (cardData == null) {
            // 卡片数据不存在，新增
            cardData = new ScratchData.Data();
            cardData.index = index;
            cardData.cardId = cardId;
            cardData.scratchId = scratchId;
            data.scratchMap.put("" + scratchId, cardData);
        }
    }

    /**
     * 打开卡牌上奖励
     *
     * @param cardId 卡片ID
     */
    public void onPlay(int cardId) {
        // Playing a special card changes no counter and is not added to playList.
        if (isSpecialCard(cardId)) {
            return;
        }

        // Each normal play raises the cycle, day and total counts together.
        ++data.curPlayCount;
        ++data.dayPlayCount;
        ++data.playCountTotal;

        // Counting pauses once the type-2 limit is complete, until resetLimit clears the flag.
        if (!data.isSpecialCountComplete) {
            ++data.specialPlayCount;
        }

        // 通知任务状态变化
        host.dispatchEvent(GameEventType.TaskStatusChanged);

        LayoutUtils.loggingEnabled = true;
        LayoutUtils.log("box", data.dayPlayCount);

        // addPlayed may save as well; the final finish below saves in all cases.
        addPlayed(cardId);

        // 重置UI状态
        host.guideModule.markFirstScratchCard();
        view.finish(true);
    }

    /**
     * 计算卡片的奖励。
     *
     * @param cardId 卡片ID。
     * @param reset  是否忽略已缓存的结果重新计算。
     * @return 奖励结果。
     */
    public RewardResult drawReward(int cardId, boolean reset) {
        RewardResult result = this.cachedResult;
        // Returns the cached result without checking cardId unless reset is true.
        if (result != null && !reset) {
            return result;
        }

        result = new RewardResult();
        result.cardId = cardId;

        // 缓存卡片对象和奖励
        CardInfo cardInfo = buildCardInfo(result.cardId);

        // The big prize is rolled as a percentage chance from the face config's bigProb.
        result.hasPrize = TimeUtils.rollPercent(cardInfo.bigProb);

        // 满足时间条件时取消大奖
        if (cardInfo.isSpecialType()) {
            // For type-2 faces, the big prize is cancelled when hasCash is true for 300000.
            long bSpecialBound = 1000 * 60 * 5;
            if (host.currencyModule.hasCash(bSpecialBound)) {
                result.hasPrize = false;
            }
        } else {
            // For other faces, the big prize is cancelled when hasGold is true for 600000.
            long bDayBound = 1000 * 60 * 10;
            if (host.currencyModule.hasGold(bDayBound)) {
                result.hasPrize = false;
            }
        }

        // 使用大奖
        if (result.hasPrize) {
            result.prizeType = cardInfo.prizeType;
            result.rewardName = cardInfo.currencyName;
            result.prizeValue = cardInfo.bigPrize;
        }

        // 使用小奖公式
        result.useSmallPrize = !result.hasPrize;
        // A small prize is used exactly when no big prize survived the checks above.
        if (result.useSmallPrize) {
            ScratchConf.SmallMeta smallPrize = pickSmallPrize();
            result.smallPrize = smallPrize;
            result.prizeType = smallPrize.type;
            result.rewardName = smallPrize.getCurrencyName();
            long avg = result.smallPrize.randomPrize();
            // The random small amount goes through host.convertReward for its prize type before it
            // is stored.
            result.prizeValue = host.convertReward(result.prizeType, avg);
        }

        LayoutUtils.log("prizeVal", result.prizeValue);
        result.rewardIcon = TimeUtils.formatAmount(result.prizeValue, result.prizeType);
        // Cached for settleReward; the cache stays until the next drawReward call with reset true.
        this.cachedResult = result;
        return result;
    }

    public void settleReward(float mult, String debugTag, long serverTimeParamMs) {
        RewardResult result = this.cachedResult;
        // Nothing happens if drawReward has not run yet.
        if (result == null) {
            LayoutUtils.log("tab", "m_cardRewardResult == null");
            return;
        }

        long prizeVal = result.prizeValue;
        // The multiplier result is cut toward zero; 101 with mult 1.5 gives 151.
        prizeVal = (long) (prizeVal * mult); // Apply multiplier
        ValueRange earnedGold;
        boolean isForced = true;

        // Special prizes (type 2) settle as cash, without the debug tag and server time; all other
        // prizes settle as gold and pass both.
        if (result.isSpecialPrize()) {
            earnedGold = host.currencyModule.addCashChecked(prizeVal, isForced);
        } else {
            earnedGold = host.currencyModule.addGoldWithReason(prizeVal, isForced, debugTag, serverTimeParamMs);
        }

        // The event is chosen from the card's meta type, while the currency above comes from the
        // prize type.
        if (!isSpecialCard(this.cachedResult.cardId)) {
            host.dispatchEvent(GameEventType.OnScratchRewarding, this.cachedResult.cardId);
        } else {
            host.dispatchEvent(GameEventType.OnSpecialRefreshData, this.cachedResult.cardId);
        }
        boolean isAlsoMysteryGift = false;
        // The animation event carries the range returned by the currency module, the prize type
        // and a flag that is always false.
        host.dispatchEvent(GameEventType.OnRewardingAni, earnedGold, result.prizeType, isAlsoMysteryGift);
    }
}
