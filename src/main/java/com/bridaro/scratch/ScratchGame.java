/*
 * GameApp subclass that connects the host bridge to the game and drives a GameController through
 * the app lifecycle. The constructor binds a callback bridge to the host. initAssets builds the
 * value config, controller and full-screen ad manager before the base asset loading runs.
 * onAssetsReady disposes the loader and drops the controller after logging its start event.
 * onLoadFinished rebuilds whatever is missing, starts the controller, schedules repeated host
 * calls and picks the UI language. Pause, resume and per-frame updates reach the controller only
 * while it is set, and on desktop a key listener opens windows and fires rewards for debugging.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.GameApp;
import com.ui.LayoutUtils;
import com.ui.ReflectiveJsonLoader;
import com.ui.WindowManager;
import com.renviro.ScratchMeta;
import com.renviro.ValueConfig;

import unnamed.CardFlopPage;
import unnamed.CashOutScreen;
import unnamed.CashRewardPage;
import unnamed.DebugCheatPage;
import unnamed.CashOutPage;
import unnamed.GameBridge;
import unnamed.GameCallbackBridge;
import unnamed.LottoRewardPage;
import unnamed.LuckyWheelRewardPage;
import unnamed.LuckyStarPopup;
import unnamed.ScratchCardManager;
import unnamed.TimeUtils;
import unnamed.ValueRange;

public class ScratchGame extends GameApp {

    public EventTracker flowController;
    public FullAdManager fullAdManager;


    public GameController gameController;

    public GameBridge gameHost;
    public ValueConfig valueConfig;
    public ReflectiveJsonLoader utils = new ReflectiveJsonLoader();
    public GameCallbackBridge inputListener;
    public ObjectMap<String, Object> params;


    public ScratchGame(GameBridge gameBridge) {
        this.gameHost = gameBridge;
        inputListener = new GameCallbackBridge(this);
        params = gameBridge.getExtras();
        gameBridge.bindScene(inputListener);
        // Logging is turned on by the host's "isLog" flag, with false passed as the default.
        LayoutUtils.loggingEnabled = gameBridge.setFlag("isLog", false);
        // Created here so it already exists when onLoadFinished hands it the controller.
        flowController = new EventTracker(this);
    }

    @Override
    protected void onAttached() {
        bindKeyListener();
    }

    @Override
    public void initAssets() {
        // The AB config is loaded before GameController and FullAdManager are built, and all three
        // exist before super.initAssets starts loading.
        valueConfig = new ValueConfig(this);
        valueConfig.loadAbConfig();
        gameController = new GameController(this);
        fullAdManager = new FullAdManager(this);
        super.initAssets();
    }

    @Override
    public void onAssetsReady() {
        if (loader != null) {
            loader.dispose(); // 需要资源释放
            loader = null;
        }
        if (gameController != null) {
            gameController.logStartEvent();
            // Clearing gameController makes onFrame, onPause and onResume skip it until
            // onLoadFinished creates a new one.
            gameController = null;
        }
    }

    @Override
    public void onResume() {
        // After the base handleBack, the controller is told it is in the foreground, the current
        // scene is laid out again and the host's pauseGame is called.
        super.handleBack();
        if (gameController != null) {
            gameController.onForeground();
        }
        if (getCurrentScene() != null) {
            getCurrentScene().onResize();
        }
        if (gameHost != null) {
            gameHost.pauseGame();
        }
    }

    /**
     * 加载配置与控制器，并确定界面语言
     */
    @Override
    public void onLoadFinished() {
        if (utils == null) {
            utils = new ReflectiveJsonLoader();
        }

        // A new GameConfigs loader is rendered here; onAssetsReady later disposes and clears it.
        loader = new GameConfigs(this);
        loader.render();
        if (gameController == null) {
            gameController = new GameController(this);
        }
        // init runs whether the controller was just created or kept from before.
        gameController.init();
        // pauseGame is called once right away and again through the scheduled action at 6.6f.
        // Both start here, once the controller is bound, and again after a restart clears actions.
        actions.schedule(6.6f, () -> {
            gameHost.pauseGame();
        }, null, -1);
        gameHost.pauseGame();
        String preferences;
        // A saved language code always wins. Only when none is saved is one derived from the
        // host's "language" extra, and that choice is saved so later launches reuse it.
        if (this.settings.languageCode == null || this.settings.languageCode.isEmpty()) {
            if (params.containsKey("language")) {
                String language = (String) params.get("language");
                language = language.toLowerCase();
                // Lowercased codes in this list are kept and anything else falls back to "en"; for
                // example "DE" becomes "de" and "zh" becomes "en".
                switch (language) {
                    case "fr":
                    case "de":
                    case "es":
                    case "pt":
                    case "ru":
                    case "it":
                    case "ja":
                    case "th":
                    case "ms":
                    case "vi":
                    case "in":
                        break;
                    default:
                        language = "en";
                        break;
                }
                preferences = language;
            } else {
                preferences = "en";
            }
            this.settings.languageCode = preferences;
            this.settings.saveSettings();
        } else {
            preferences = this.settings.languageCode;
        }
        // The language is applied before the tracker receives the controller.
        gameController.changeLanguage(preferences);
        flowController.setGameState(gameController);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (gameController != null) {
            gameController.onEnterBackground();
        }
        if (getCurrentScene() != null) {
            getCurrentScene().onPause();
        }
    }

    @Override
    public void onFrame(float delta) {
        super.onFrame(delta);
        // Skipped while gameController is null, which is the case after onAssetsReady clears it.
        if (gameController != null) {
            gameController.update(delta);
        }
    }


    /**
     * Static counter for the NUM_3 debug key, shared by all instances; it only ever grows and is
     * reduced modulo 12 when used.
     */
    static int languageIndex;

    // 调试用按键：切换语言、打开各类窗口
    private void bindKeyListener() {
        // The listener is attached only on desktop builds.
        if (LayoutUtils.isDesktop()) {
            this.addKeyDownListener(new KeyDownListener() {
                @Override
                public boolean onKeyDown(int keyCode) {
                    // Keys are ignored while LayoutUtils.debugFlag is set or needsAssetRefresh is
                    // false, and every path returns false.
                    if (LayoutUtils.debugFlag) {
                        return false;
                    }
                    if (needsAssetRefresh == false) {
                        return false;
                    }
                    if (keyCode == Input.Keys.NUM_3) {
                        // Cycles through 12 codes: the first press picks "en", the twelfth "in"
                        // and the thirteenth "en" again. It runs before the home-screen check, so
                        // it works on any scene.
                        String[] languages = new String[]{"en", "fr", "de", "es", "pt", "ru", "it", "ja", "th", "ms", "vi", "in"};
                        int index = languageIndex % 12;
                        gameController.changeLanguage(languages[index]);
                        languageIndex++;
                    }
                    if (LayoutUtils.loggingEnabled) {
                        LayoutUtils.log("按键", keyCode);
                    }
                    MainHomeScreen page = null;
                    WindowManager currentScene = gameController.host.getCurrentScene();
                    // The shortcuts below need the current scene to be a MainHomeScreen; otherwise
                    // the keypress is logged and ignored.
                    if (currentScene != null && currentScene instanceof MainHomeScreen) {
                        page = (MainHomeScreen) currentScene;
                    }
                    if (page == null) {
                        LayoutUtils.log("首页未生效");
                        return false;
                    }
                    switch (keyCode) {
                        case Input.Keys.NUM_1 -> {
                            page.openWindow(CashOutPage.class);
                        }
                        case Input.Keys.K -> {
                            page.openWindow(CashRewardPage.class, 0.1F);
                        }
                        case Input.Keys.A -> {
                            // The actor found at m_mainsHome then m_cardPage must be a
                            // CardFlopPage, or the cast throws.
                            CardFlopPage cardPage = (CardFlopPage) page.findActor("m_mainsHome", "m_cardPage");
                            cardPage.flipAll(true);
                        }
                        case Input.Keys.B -> {
                            page.openWindow(CashOutScreen.class);
                        }
                        case Input.Keys.C -> {
                            ScratchCardManager dataManager = gameController.scratchCardModule;
                            // Plays the first normal card, so at least one must be in the list.
                            ScratchMeta meta = dataManager.getNormalCards().get(0);

                            dataManager.onPlay(meta.id);
                        }
                        case Input.Keys.D -> {
                            page.openWindow(DebugCheatPage.class);
                        }
                        case Input.Keys.E -> {
                            TimeUtils.formatNumber("0.00", 1.25);
                        }
                        case Input.Keys.F -> {
                            gameController.scratchCardModule.getSpecialPlayCount();
                            gameController.scratchCardModule.getSpecialCards();

                            gameController.scratchCardModule.refreshCards(true);
                            gameController.scratchCardModule.getCardInfos();


                            page.openWindow(LottoRewardPage.class);
                        }
                        case Input.Keys.G -> {
                            gameController.scratchCardModule.refreshCards(true);
                            gameController.scratchCardModule.getCardInfos();

                            page.openWindow(LottoRewardPage.class);
                        }
                        case Input.Keys.H -> {
                            gameController.scratchCardModule.getSpecialPlayCount();
                            // Unlike F and G, this resets the special play count to zero before
                            // refreshing the cards.
                            gameController.scratchCardModule.setSpecialPlayCount(0);


                            gameController.scratchCardModule.refreshCards(true);
                            gameController.scratchCardModule.getCardInfos();

                            page.openWindow(LottoRewardPage.class);
                        }
                        case Input.Keys.NUMPAD_1 -> {
                            page.showCashReward();
                        }
                        case Input.Keys.NUMPAD_2 -> {
                            page.showGoldReward();
                        }
                        case Input.Keys.NUMPAD_3 -> {
                            int type = 0;
                            // MathUtils.random(1, 100) includes both ends, so 51 to 100 (50 of the
                            // 100 values) gives type 1 and 1 to 50 gives type 2.
                            if (MathUtils.random(1, 100) > 50) {
                                type = 1;
                            } else {
                                type = 2;
                            }
                            // A 500 to 560 range tagged with the chosen type is sent as the
                            // OnRewardingAni event.
                            ValueRange addGold = new ValueRange(500L, 560L, type);
                            gameController.fireEvent(GameEventType.OnRewardingAni, addGold, type, false, false);
                        }
                        case Input.Keys.NUMPAD_4 -> {
                            page.openWindow(LuckyWheelRewardPage.class);
                        }
                        case Input.Keys.NUMPAD_5 -> {
                            page.closeAllWindows();
                        }
                        case Input.Keys.NUMPAD_6 -> {
                            page.openWindow(LuckyStarPopup.class);
                        }
                        default -> {
                        }
                    }
                    return false;
                }
            });
        }
    }

}
