/*
 * Coordinates the game: it owns a fixed list of modules, the player data manager, an event bus and
 * a daily time manager. The constructor only registers modules. init loads the config and data,
 * then startGame binds every module in two passes and sets started. The per-frame update turns
 * accumulated time into one-second ticks, feeds frame time to extra modules and flushes queued
 * events. Lifecycle calls such as new day, foreground, background, time sync and video reward fan
 * out to each module in registration order. The controller also scales raw rewards by coefficients
 * from the global config.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.LayoutUtils;
import com.ui.Ticker;
import com.ui.Amount;
import com.renviro.CashOutData;
import com.renviro.FlopData;
import com.renviro.GameData;
import com.renviro.GolbalConfig;
import com.renviro.TaskData;

import unnamed.FlopManager;
import unnamed.EffectModule;
import unnamed.SlotMachine;
import unnamed.LeaderboardManager;
import unnamed.LuckySpinManager;
import unnamed.GameModule;
import unnamed.LottoLogic;
import unnamed.PlayerSession;
import unnamed.ScratchCardManager;
import unnamed.TimeUtils;
import unnamed.UfoFeature;
import unnamed.DailyTaskManager;
import unnamed.ScratchGuideController;
import unnamed.CurrencyManager;
import unnamed.AdModule;
import unnamed.CashOutManager;
import unnamed.PlaceholderModule;

public class GameController {

    /**
     * Callback shape for listeners that want the raw event arguments.
     */
    public interface ArgsCallback {
        void onComplete(Object[] args);
    }

    public interface RewardCallback {
        void onReward(AdType result);
    }


    public int stageIndex = 1;
    public int loopCount = 1;
    /**
     * Advanced every frame; holds flags such as "goldAutoLoading".
     */
    public Ticker flagStore = new Ticker();
    public GameData gameData;
    public GameDataManager playerData = new GameDataManager();
    /**
     * Receives frame time through setProgress on each update; addExtraModule keeps it free of
     * duplicate instances.
     */
    private Array<GameModule> extraModules = new Array<GameModule>(GameModule.class);
    /**
     * Order equals registration order in the constructor, and every fan-out loop below walks it in
     * that order.
     */
    Array<GameModule> modules = new Array<GameModule>(GameModule.class);
    public final ScratchGame host;
    public PlayerSession sessionModule;
    public ScratchGuideController guideModule;
    public CurrencyManager currencyModule;
    public AdModule adModule;
    public ScratchCardManager scratchCardModule;
    public FlopManager flopModule;
    public UfoFeature ufoModule;
    public EffectModule effectModule;
    public CashOutManager cashOutModule;
    public LuckySpinManager luckySpinModule;
    public LeaderboardManager leaderboardModule;
    public DailyTaskManager dailyTaskModule;
    public LottoLogic lottoModule;
    public SlotMachine slotModule;
    public GameConfigs gameConfig;
    EventDispatcher eventBus;
    public DailyTimeManager dailyTimeManager;
    /**
     * Set to true on desktop, which makes canShowVideo and canShowInterstitial always return true.
     */
    private boolean videoReady;
    public boolean isActive;
    private boolean started;
    private float tickAccumulator;
    /**
     * Stays 0 until onTimeSync delivers a value; the first non-zero value triggers the module
     * fan-out there.
     */
    public long lastTime;

    /**
     * Only builds and registers the modules; no module is bound to data until startGame.
     * placeholderModule is reached only through the modules list.
     */
    public GameController(ScratchGame host) {
        this.host = host;

        sessionModule = addModule(new PlayerSession());

        guideModule = addModule(new ScratchGuideController());

        currencyModule = addModule(new CurrencyManager());

        adModule = addModule(new AdModule());

        PlaceholderModule placeholderModule = addModule(new PlaceholderModule());

        scratchCardModule = addModule(new ScratchCardManager());

        flopModule = addModule(new FlopManager());

        ufoModule = addModule(new UfoFeature());

        effectModule = addModule(new EffectModule());

        cashOutModule = addModule(new CashOutManager());

        luckySpinModule = addModule(new LuckySpinManager());

        leaderboardModule = addModule(new LeaderboardManager());

        dailyTaskModule = addModule(new DailyTaskManager());

        lottoModule = addModule(new LottoLogic());

        slotModule = addModule(new SlotMachine());

        eventBus = new EventDispatcher();
        dailyTimeManager = new DailyTimeManager(this);

        playerData.init(this);
    }

    private void startGame() {
        // gameData must be assigned before migrateLegacyData, which reads and rewrites it.
        gameData = playerData.gameData.getPayload();


        migrateLegacyData();
        dailyTimeManager.requestTime();

        // Two passes: every module is bound before any onBound runs, so onBound can rely on all
        // other modules already holding the controller and data.
        for (int i = 0; i < modules.size; i++) {
            modules.items[i].bind(this, playerData);
        }
        for (int i = 0; i < modules.size; i++) {
            modules.items[i].onBound();
        }
        // started gates tickSecond, onForeground, onEnterBackground and syncServerTime, so none of
        // them reaches modules before init.
        started = true;
        videoReady = LayoutUtils.isDesktop();
    }

    private void tickSecond() {
        if (!started) {
            return;
        }
        dailyTimeManager.tick();
        // Each module's onStart runs on every one-second tick, followed by an immediate, unqueued
        // OnSecondTick dispatch.
        for (int i = 0; i < modules.size; i++) {
            modules.items[i].onStart();
        }
        eventBus.dispatch(GameEventType.OnSecondTick, (Object[]) null);
    }

    public void logStartEvent() {
        LayoutUtils.log("");
    }

    <T extends GameModule> T addModule(GameModule module) {
        modules.add(module);
        return (T) module;
    }

    public void update(float dt) {
        flagStore.update(dt);
        playerData.update(dt);
        tickAccumulator += dt;

        // At most one tick fires per frame, and subtracting keeps the remainder. For example,
        // frames of 0.7 s give 1.4 and then one tick with 0.4 left, while a single 2.5 s frame
        // ticks once and carries 1.5 into the next frame.
        if (tickAccumulator >= 1.0f) {
            tickSecond();
            tickAccumulator -= 1.0f;
        }
        for (int i = 0; i < extraModules.size; i++) {
            extraModules.items[i].setProgress(dt);
        }

        // Events queued through dispatchEvent during this frame are delivered here, after the
        // modules have ticked.
        eventBus.dispatchQueued();
    }

    /**
     * Order matters: the config must be set and both stores loaded before startGame reads gameData
     * and binds modules.
     */
    void init() {
        gameConfig = (GameConfigs) host.loader;
        dailyTimeManager.load();
        playerData.load();

        startGame();
    }

    public String getGoldText() {
        return TimeUtils.formatInteger(getGold());
    }

    public boolean isTestMode() {
        // Returns the host's answer for "testmode", with false passed as the default.
        return host.gameHost.setFlag("testmode", false);
    }

    public String getCashText() {
        return TimeUtils.formatUsdFine(getCash());
    }

    public void resetGoldAutoLoad() {

        if (flagStore.contains("goldAutoLoading")) {
            flagStore.remove("goldAutoLoading");
        }
    }


    public void changeLanguage(String languageCode) {
        host.setLanguage(languageCode);

        // Queued, so listeners see the language change on the next update, after host.setLanguage
        // has already run.
        dispatchEvent(GameEventType.onLanguageChanged);

        host.gameHost.playMusic(languageCode);
    }


    /**
     * 数据迁移：兼容旧版缓存，将金额数值缩小为万分之一
     */
    private void migrateLegacyData() {
        // numVersion 0 marks data stored before the rescale. Gold, flop card gold rewards, task
        // rewards and gold cash-out records are multiplied by 0.0001; for example, 25000 becomes
        // 2.5 before it is wrapped in Amount.
        if (gameData.numVersion == 0) {

            // 金币数值缩放
            if (gameData.gold.toLong() > 0) {
                LayoutUtils.log("Player", "兼容旧版数值，金币：", gameData.gold.toLong(), gameData.gold.toLong() * 0.0001);
                gameData.gold = new Amount(gameData.gold.toLong() * 0.0001);
                // dayGold is rescaled only when gold is positive.
                gameData.dayGold = new Amount(gameData.dayGold.toLong() * 0.0001);
            }

            // 翻牌数据缩放
            FlopData flopData = playerData.flopData.getPayload();
            if (flopData != null && flopData.cardList != null && flopData.cardList.length > 0) {
                for (int i = 0; i < flopData.cardList.length; i++) {
                    FlopData.CardItem cardItem = flopData.cardList[i];
                    if (cardItem != null && RewardTypes.isGoldReward(cardItem.rewardType)) {
                        long oldValue = cardItem.reward.toLong();
                        cardItem.reward = new Amount(oldValue * 0.0001);
                        LayoutUtils.log("Player", "兼容旧版数值，翻牌：", oldValue, cardItem.reward.toLong(),
                                cardItem.rewardIndex, cardItem.isOpen);
                    }
                }
                // This runs whenever the card list is non-empty, even if no card had a gold
                // reward.
                playerData.flopData.finish(true);
            }

            TaskData taskData = playerData.taskData.getPayload();
            if (taskData != null && taskData.rewardList != null && taskData.rewardList.size > 0) {
                for (int i = 0; i < taskData.rewardList.size; i++) {
                    TaskData.Reward reward = taskData.rewardList.get(i);
                    // Unlike flop cards and cash-out records, every task reward is scaled here,
                    // without any reward-type check.
                    if (reward != null) {
                        long oldValue = reward.gold.toLong();
                        reward.gold = new Amount(oldValue * 0.0001);
                        LayoutUtils.log("Player", "兼容旧版数值，任务：", oldValue, reward.gold.toLong(), reward.taskId);
                    }
                }
                playerData.taskData.finish(true);
            }

            CashOutData cashOutData = playerData.cashOutData.getPayload();
            if (cashOutData != null && cashOutData.outMap != null && cashOutData.outMap.size > 0) {
                for (ObjectMap.Entry<String, CashOutData.Data> entry : cashOutData.outMap) {
                    if (RewardTypes.isGoldReward(entry.value.rewardType)) {
                        long oldValue = entry.value.outVal.toLong();
                        entry.value.outVal = new Amount(oldValue * 0.0001);
                        LayoutUtils.log("Player", "兼容旧版数值，提现记录：", oldValue, entry.value.outVal.toLong());
                    }
                }
                playerData.cashOutData.finish(true);
            }
            // Setting the version to 1 and saving ensures the migration runs only once per save.
            gameData.numVersion = 1;
            playerData.gameData.finish(true);
        }
    }

    public long getCash() {
        return gameData.cash.toLong();
    }

    public long getGold() {
        return gameData.gold.toLong();
    }

    public void addExtraModule(GameModule module) {
        // The true argument compares by identity, so the same instance is never added twice.
        if (!extraModules.contains(module, true)) extraModules.add(module);
    }


    /**
     * 金币奖励转换
     */
    public long convertGoldReward(long rewardValue) {
        // The coefficient is picked from the config by the player's current gold. The product is
        // truncated to long before floorTo50 is applied.
        GolbalConfig.RewardMeta rewardMeta = gameConfig.globalConfig.findRewardByGold(getGold());
        LayoutUtils.log("Player", (String.format("数值系数，金币=%f", rewardMeta.goldVal)));
        return TimeUtils.floorTo50((long) (rewardValue * rewardMeta.goldVal));
    }

    public void dispatchWithRunnable(Object producer, GameEventType eventType, Runnable callback) {
        eventBus.addListener(producer, eventType, callback);
    }

    public void notifyObject(Object producer) {
        // Drops every listener registered under this producer, whatever its event type.
        eventBus.removeListener(producer);
    }

    public void dispatchEvent(GameEventType eventType, Object... args) {
        // Only queues the event; delivery waits for dispatchQueued in the next update. Use
        // fireEvent for immediate delivery.
        eventBus.queueEvent(eventType, args);
    }

    public void dispatchWithCallback(Object producer, GameEventType eventType, ArgsCallback callback) {
        eventBus.addListener(producer, eventType, callback);
    }

    public void onNewDay() {
        // The daily ad reset runs before the modules' onNewDay. The open counter is then cleared
        // and saved before OnNewDayComing is queued.
        adModule.resetDaily();
        for (int i = 0; i < modules.size; i++) {
            modules.items[i].onNewDay();
        }
        gameData.todayOpenCount = 0;
        sessionModule.saver.finish(true);
        dispatchEvent(GameEventType.OnNewDayComing);
    }

    public void dispatchVideoReward(Object producer, RewardCallback callback) {
        eventBus.addListener(producer, GameEventType.VideoReward, callback);
    }

    public boolean canShowVideo() {
        boolean muted = host.gameHost.isMuted();
        // On desktop this is always true; otherwise host.gameHost.isMuted() decides.
        return !videoReady ? muted : true;
    }

    public boolean canShowInterstitial() {
        boolean ready = host.gameHost.isReady();
        return !videoReady ? ready : true;
    }

    public void onVideoRewardResult(AdType adType, boolean reward) {
        // A false result does nothing. A true result updates the ad module, queues VideoReward and
        // passes the ad type to every module.
        if (reward) {
            adModule.onRewardGranted(adType, 1);
            adModule.setLastReward(1);
            adModule.markRewarded(1);
            dispatchEvent(GameEventType.VideoReward, adType);
            LayoutUtils.log("Player", "视频回调成功");
            for (int i = 0; i < modules.size; i++) {
                modules.items[i].setListener(adType);
            }
        }

    }

    public void onTimeSync(long value) {
        long prevTime = lastTime;
        lastTime = value;
        // Only the first change from 0 to a non-zero time fans out to the modules; later syncs
        // just replace lastTime.
        if (prevTime == 0L && lastTime != 0L) {
            for (int i = 0; i < modules.size; i++) {
                modules.items[i].onDestroy();
            }
        }
    }

    public void fireEvent(GameEventType eventType, Object... args) {
        eventBus.dispatch(eventType, args);
    }

    public void onForeground() {
        if (started) {
            if (dailyTimeManager != null) {
                dailyTimeManager.resetAndRequestTime();
            }
            for (int i = 0; i < modules.size; i++) {
                modules.items[i].onCreate();
            }
        }
        // Fired immediately, and even before the game has started.
        fireEvent(GameEventType.onEnterForeground);
    }

    public void onEnterBackground() {
        if (started) {
            if (dailyTimeManager != null) {
                dailyTimeManager.dispose();
            }
            for (int i = 0; i < modules.size; i++) {
                modules.items[i].onResume();
            }
        }
    }


    public long convertToUsd(long usdValue) {
        // The coefficient is looked up by the current cash balance converted to double.
        GolbalConfig.RewardMeta rewardMeta = gameConfig.globalConfig.findRewardByUsd((double) getCash());
        LayoutUtils.log("Player", (String.format("数值系数，现金=%f", rewardMeta.usdVal)));
        // The result never goes below 100. For example, 50 × 1.5 = 75 gives 100.
        return Math.max(100L, (long) (usdValue * rewardMeta.usdVal));
    }

    public void syncServerTime(long serverTime) {
        if (started && dailyTimeManager != null) {
            dailyTimeManager.onTimeResponse(serverTime);
        }
    }

    public String getTip(ResultCode code) {
        String key = code.toString();
        // Tips are looked up by the enum constant's name and then localized; an unknown code gives
        // "".
        if (gameConfig.globalConfig.tipsMap.containsKey(key)) {
            return getLocalizedText(gameConfig.globalConfig.tipsMap.get(key));
        }
        return "";
    }

    public String getLocalizedText(String key) {
        String languageCode = host.getLanguageCode();
        // An empty string comes back when there is no text table, the key is null, or the current
        // language has no entry.
        if (host.commonLanguageTexts != null && key != null) {
            ObjectMap<String, String> translations = host.commonLanguageTexts.get(key);
            if (translations != null && translations.containsKey(languageCode)) {
                return translations.get(languageCode);
            }
        }
        return "";
    }

    public long convertReward(int rewardType, long rawValue) {
        // Type 1 is gold and type 2 is cash, matching RewardTypes; any other type logs an error
        // and yields 0.
        if (rewardType == 1) {
            return convertGoldReward(rawValue);
        } else if (rewardType == 2) {
            return convertToUsd(rawValue);
        } else {
            LayoutUtils.log("Player", "奖励类型错误");
            return 0;
        }
    }
}
