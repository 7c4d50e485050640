/*
 * Runs the home screen's top bar. Once attached, it finds its buttons plus the home and settings
 * actors of the current scene, fills the gold, cash and task-dot displays, then subscribes to
 * controller events and wires the click handlers. A menu click runs action sequences on the home
 * and settings actors and arms a mask button whose click plays the reverse sequences;
 * resetMainLayout snaps both back without animation when the scale changes. Account readiness,
 * cached in cashOutEnabled, controls the game-info button and whether the currency icons open the
 * cash-out window.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.ButtonWidget;
import com.ui.SceneActor;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.ScratchGame;

public class MainHomeScreen extends SceneActor {

    private ScratchGame game;
    private GameController gameController;

    private ButtonWidget btnMenu;
    private ButtonWidget btnOutRecord;
    private ButtonWidget btnGameInfo;
    private ButtonWidget usdIcon;
    private ButtonWidget goldIcon;
    private ButtonWidget btnTask;
    private ButtonWidget maskLayer;
    private com.bridaro.scratch.MainHomeScreen mainPanel;
    private SceneActor mainsHome;
    private SceneActor mainSet;
    private SettingsPage settingsPage;
    /**
     * Last value of isAccountReady, refreshed on attach, on each real-money change and on each
     * menu click; the currency icon handlers read it without querying again.
     */
    private boolean cashOutEnabled;

    public MainHomeScreen() {
        // The inherited context is cast to ScratchGame during construction, so it must already be
        // that type when this actor is created.
        game = (ScratchGame) context;
        gameController = game.gameController;
        PlayerSession playerSession = gameController.sessionModule;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        if (game.gameHost.hasTopInset()) {
            setScaleY(getScaleY() + 70);
        }
        // The current scene is cast to the other MainHomeScreen type, and mainSet and mainsHome
        // are looked up there rather than under this actor, so both must exist in that scene.
        mainPanel = (com.bridaro.scratch.MainHomeScreen) context.getCurrentScene();
        mainSet = mainPanel.findActor("m_mainSet");
        mainsHome = mainPanel.findActor("m_mainsHome");

        btnMenu = (ButtonWidget) findActor("m_btnMenu");
        btnTask = (ButtonWidget) findActor("m_btnTask");
        btnOutRecord = (ButtonWidget) findActor("m_btnOutRecord");
        btnGameInfo = (ButtonWidget) findActor("m_btnGameInfo");
        usdIcon = (ButtonWidget) findActor("m_usdIcon");
        goldIcon = (ButtonWidget) findActor("m_goldIcon");
        // The mask comes from a two-name lookup under m_mainsHome, and settingsPage is the same
        // m_mainSet actor as mainSet, cast to SettingsPage.
        maskLayer = (ButtonWidget) mainPanel.findActor("m_mainsHome", "m_muneMask");
        settingsPage = (SettingsPage) mainPanel.findActor("m_mainSet");
        ButtonWidget btnDate = (ButtonWidget) findActor("m_btnDate");
        // The displays are filled before any listener is registered, so the bar shows current
        // values even if no event ever fires; bindClickHandlers dereferences every button found
        // above, so none may be missing.
        refreshCashOutState();
        updateGoldText();
        updateCashText();
        updateTaskDot();
        registerListeners();
        bindClickHandlers();
    }

    /**
     * 注册事件监听器（金币、现金、真实货币、数值动画、任务状态变更）。
     */
    private void registerListeners() {
        gameController.dispatchWithRunnable(this, GameEventType.OnGoldChanged, this::updateGoldText);
        gameController.dispatchWithRunnable(this, GameEventType.OnCashChanged, this::updateCashText);
        // On a real-money change, account readiness is read again before the session is marked as
        // having changed data.
        gameController.dispatchWithRunnable(this, GameEventType.OnRealMoneyChanged, () -> {
            refreshCashOutState();
            gameController.sessionModule.markDataChanged();
        });
        // The first payload element must be a ValueRange; a null or empty array is ignored, and a
        // range that reports no change starts no animation.
        gameController.dispatchWithCallback(this, GameEventType.OnGameValueChangedAni, data -> {
            if (data == null || data.length <= 0) {
                return;
            }
            ValueRange valueRange = (ValueRange) data[0];
            if (valueRange.isChanged()) {
                animateGameValue(valueRange);
            }
        });
        gameController.dispatchWithRunnable(this, GameEventType.TaskStatusChanged, this::updateTaskDot);
    }

    /**
     * 根据账户状态刷新提现开关及游戏说明按钮的显示。
     */
    private void refreshCashOutState() {
        cashOutEnabled = gameController.sessionModule.isAccountReady();
        // The flag is stored before the null check, so it stays current even when the button is
        // absent.
        if (btnGameInfo == null) return;
        boolean visible = cashOutEnabled;
        // Hiding sets touchability, alpha and group-enabled together, so the button can be neither
        // seen nor pressed.
        btnGameInfo.setTouchable(visible);
        btnGameInfo.setAlpha(visible ? 1f : 0f);
        btnGameInfo.setGroupEnabled(visible);
    }

    /**
     * 绑定各按钮点击事件处理。
     */
    private void bindClickHandlers() {
        // A menu click reads readiness again and may show the cash-out full-screen ad, sends index
        // event 1, refreshes the settings page's user info, and makes the mask touchable so a tap
        // on it can undo the menu.
        btnMenu.addRemoveListener((ButtonWidget.ChangeListener) actor -> {
            tryCashOut();
            game.flowController.sendCIndexEvent(1);
            settingsPage.onUserInfoChanged();
            maskLayer.setTouchable(true);
            // Each sequence first applies its values with a first argument of 0 and then with
            // 0.38; the mask handler plays the same value pairs in reverse.
            mainsHome.registerListener(ActionFactory.createSequence(
                    ActionFactory.createMove(0, 1),
                    ActionFactory.createMove(0.38f, 0.8f),
                    ActionFactory.createRotate(0, 0, 0),
                    ActionFactory.createRotate(0.38f, 760, 192)
            ));
            mainSet.registerListener(ActionFactory.createSequence(
                    ActionFactory.createRotate(0, 0, 960f),
                    ActionFactory.createRotate(0.38f, 1080, 960f)
            ));
        });
        btnGameInfo.addRemoveListener((ButtonWidget.ChangeListener) actor -> {
            game.flowController.sendCIndexEvent(2);
            mainPanel.openWindow(GameInstructionPage.class, 1);
        });
        // The mask turns its own touchability off again, so it only catches taps between a menu
        // click and the next mask tap.
        maskLayer.addRemoveListener((ButtonWidget.ChangeListener) actor -> {
            maskLayer.setTouchable(false);
            mainPanel.updateLeaderboardBg();
            mainsHome.registerListener(
                    ActionFactory.createSequence(
                            ActionFactory.createMove(0, 0.8f),
                            ActionFactory.createMove(0.38f, 1),
                            ActionFactory.createRotate(0, 760, 192),
                            ActionFactory.createRotate(0.38f, 0, 0)
                    )
            );
            mainSet.registerListener(ActionFactory.createSequence(
                    ActionFactory.createRotate(0, 1080, 960),
                    ActionFactory.createRotate(0.38f, 0, 960)
            ));
        });
        // Both currency icons open the same cash-out window, and only while cashOutEnabled is
        // true.
        usdIcon.addRemoveListener((ButtonWidget.ChangeListener) actor -> {
            if (cashOutEnabled) {
                mainPanel.openWindow(CashOutScreen.class);
            }
        });
        goldIcon.addRemoveListener((ButtonWidget.ChangeListener) actor -> {
            if (cashOutEnabled) {
                mainPanel.openWindow(CashOutScreen.class);
            }
        });
        btnTask.addRemoveListener((ButtonWidget.ChangeListener) actor -> {
            mainPanel.openWindow(TaskCenterPage.class);
            game.flowController.sendCIndexEvent(12);
        });
        btnOutRecord.addRemoveListener((ButtonWidget.ChangeListener) actor -> {
            mainPanel.openWindow(CashOutRecordPage.class);
            game.flowController.sendCIndexEvent(13);
            game.flowController.sendWithdrawRecordEvent();
        });
    }

    /**
     * 更新金币余额显示文本。
     */
    private void updateGoldText() {
        goldIcon.setTitle(gameController.getGoldText());
    }

    /**
     * 更新现金余额显示文本。
     */
    private void updateCashText() {
        usdIcon.setTitle(gameController.getCashText());
    }

    /**
     * 提现可用时展示提现全屏广告。
     */
    private void tryCashOut() {
        cashOutEnabled = gameController.sessionModule.isAccountReady();
        if (cashOutEnabled) {
            game.fullAdManager.showAd(AdType.FullAd_CashOut);
        }
    }

    /**
     * 启动值变化动画序列。
     */
    private void animateGameValue(ValueRange valueRange) {
        // Queues twenty delayed title updates on one icon at delays of 0.02, 0.04 and so on up to
        // about 0.40, each showing formatValue(20, step) for steps 1 through 20.
        float delay = 0;
        for (int i = 0; i < 20; i++) {
            delay = (float) (delay + 0.02);
            // i is copied into a final local because the lambda cannot capture the changing loop
            // variable.
            final int step = i + 1;
            if (valueRange.isCash()) {
                usdIcon.registerListener(ActionFactory.createDelayedRunnable(delay, () -> usdIcon.setTitle(valueRange.formatValue(20, step))));
                // The real balance text is set at once when step 20 is queued, while the stepped
                // titles are applied later on their own delays.
                if (20 == step) {
                    updateCashText();
                }
            } else {
                goldIcon.registerListener(ActionFactory.createDelayedRunnable(delay, () -> goldIcon.setTitle(valueRange.formatValue(20, step))));
                if (20 == step) {
                    updateGoldText();
                }
            }
        }
    }

    /**
     * 更新任务图标的红点显示。
     */
    public void updateTaskDot() {
        int unreadCount = gameController.dailyTaskModule.getCompletedCount();
        boolean hasUnread = unreadCount > 0;
        // Any positive completed count selects the dot page of the tab controller and zero selects
        // normal; the m_dot title is set to the count in both cases.
        btnTask.behavior.setSelectedPage("tab", hasUnread ? "dot" : "normal");
        ButtonWidget dotText = (ButtonWidget) btnTask.findActor("m_dot");
        dotText.setTitle(unreadCount + "");
    }

    @Override
    protected void notifyScaleChanged() {
        // The layout is put back to its defaults before the superclass handles the scale change.
        resetMainLayout();
        super.notifyScaleChanged();
    }

    /**
     * 重置主菜单布局到默认位置。
     */
    public void resetMainLayout() {
        // Makes the call a no-op until onAttached has set mainPanel and maskLayer.
        if (mainPanel == null || mainPanel.behavior == null || maskLayer == null) {
            return;
        }

        // Restores the closed-menu state without animation: the mask stops catching taps, the home
        // actor goes to the origin with square size 1, and the settings actor goes to y 960.
        maskLayer.setTouchable(false);
        mainsHome.addToStage();
        mainSet.addToStage();
        mainsHome.setSquareSize(1);
        mainsHome.setPositionXY(0, 0);
        mainSet.setPositionXY(0, 960);
    }

    @Override
    protected void onDetached() {
        // The listeners were registered with this actor as the owner argument, and the same actor
        // is passed to notifyObject before the superclass detaches.
        gameController.notifyObject(this);
        super.onDetached();
    }

    public void bindPanel(com.bridaro.scratch.MainHomeScreen x) {
    }

    @Override
    protected void readJsonAttributes(JsonValue json) {
        super.readJsonAttributes(json);
    }
}
