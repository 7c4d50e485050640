/*
 * Bottom navigation bar of the home screen. Five tab buttons switch the pages shown in the main
 * home container and the header, and a lotto node can be dragged inside the home list or tapped to
 * open a lotto window. The constructor only captures the game host and controller. bindScreen must
 * be called next: it looks up every child actor, fills the tab list in page order, and registers
 * the tab, lotto-value and drag listeners. selectTab is where page changes happen. It records the
 * previous and new tab in the controller, switches page attributes, preloads some ads and restyles
 * the buttons.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.ButtonWidget;
import com.ui.LayoutUtils;
import com.ui.ScrollList;
import com.ui.PointerEvent;
import com.ui.SceneActor;
import com.ui.StateListener;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

public class NavLayer extends SceneActor {


    private MainHomeScreen homeScreen;
    private SceneActor mainsHome;
    private GameController gameController;

    private ScratchGame gameHost;

    /**
     * Order matters: selectTab treats the button at index i as the one for page id i+1.
     */
    Array<ButtonWidget> tabs = new Array<>();
    private ButtonWidget tabHome;
    private ButtonWidget tabSlot;
    private ButtonWidget tabWheel;
    private ButtonWidget tabFlop;
    private ButtonWidget tabLeaderboard;

    private SceneActor navLottoNode;

    private LeaderboardPanel leaderboardPanel;

    public NavLayer() {
        super();
        // context is inherited from SceneActor and must be a ScratchGame, or the cast throws.
        gameHost = (ScratchGame) context;
        gameController = gameHost.gameController;
        fireFocusEvent();
    }

    /**
     * Always clears "stand" on the node and its m_money child first, so that both end up without
     * the animation when the account is not ready, and restart it otherwise.
     */
    private void playStandAnimations() {
        navLottoNode.behavior.clearAttribute("stand");
        navLottoNode.findActor("m_money").behavior.clearAttribute("stand");
        if (!gameController.sessionModule.isAccountReady()) return;
        navLottoNode.behavior.playAnimation("stand", 0.0F, -1);
        navLottoNode.findActor("m_money").behavior.playAnimation("stand", 0.0F, -1);
    }

    private void initDragListener() {
        // set once the pointer has moved far enough to count as a drag instead of a tap
        final boolean[] moved = {false};
        // isActive resets the drag flag and raises the node. onEnter marks a drag and moves the
        // node. onExit, which onUpdate also calls, opens LottoDialog only if no drag was marked.
        navLottoNode.addEffect(new StateListener() {
            @Override
            public void onEnter(PointerEvent ct) {
                float v = Math.abs(ct.deltaX);
                float v1 = Math.abs(ct.deltaY);
                // Either axis alone can mark a drag. For example, deltaX 5 and deltaY 13 counts as
                // a drag, while a delta of exactly 12 does not.
                if (v > 12.0F || v1 > 12.0F) {
                    moved[0] = true;
                }
                dragNavLotto(ct);

            }

            @Override
            public void onUpdate(PointerEvent ct) {
                onExit(ct);
            }

            @Override
            public void onExit(PointerEvent ct) {
                if (!moved[0]) {
                    homeScreen.openWindow(LottoDialog.class);
                }
            }

            @Override
            public boolean isActive(PointerEvent ct) {
                // Reset for each new press, so that an earlier drag does not block the next tap
                // from opening the dialog.
                moved[0] = false;
                navLottoNode.addToStage();
                navLottoNode.setZOrder(999);
                return true;
            }
        }, true);

    }

    private void registerLottoListener() {
        // Recomputes the stand animations whenever the lotto value changes, because they depend on
        // whether the account is ready.
        gameController.dispatchWithRunnable(this, GameEventType.onLottoValueChanged, () -> {
            playStandAnimations();
        });
    }

    private void setupTabListeners() {
        // Every tab except the leaderboard dispatches OnTabChange with the same id it passed to
        // selectTab. The leaderboard tab only switches the page.
        tabHome.addRemoveListener((ButtonWidget.ChangeListener) w -> {
            LayoutUtils.log("m_tabHome");
            selectTab(1);
            gameController.dispatchEvent(GameEventType.OnTabChange, 1);
        });
        tabSlot.addRemoveListener((ButtonWidget.ChangeListener) w -> {
            selectTab(2);
            gameHost.flowController.sendCIndexEvent(16);
            gameController.dispatchEvent(GameEventType.OnTabChange, 2);
        });
        tabWheel.addRemoveListener((ButtonWidget.ChangeListener) w -> {
            selectTab(3);
            gameHost.flowController.sendCIndexEvent(3);
            gameController.dispatchEvent(GameEventType.OnTabChange, 3);
        });
        tabFlop.addRemoveListener((ButtonWidget.ChangeListener) w -> {
            // When attach() is false, the tab is not selected and no event is sent. A "No network"
            // dialog is shown instead.
            if (gameHost.gameHost.attach()) {
                selectTab(4);
                gameController.dispatchEvent(GameEventType.OnTabChange, 4);
                gameHost.flowController.sendCIndexEvent(4);
            } else {
                LayoutUtils.log("等待网络时间");
                // The cast requires the current scene to be a MainHomeScreen.
                MainHomeScreen screen = (MainHomeScreen) context.getCurrentScene();
                screen.showDialog("No network");
            }
        });
        tabLeaderboard.addRemoveListener((ButtonWidget.ChangeListener) w -> {
            selectTab(5);
        });
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        resetState();
    }

    /**
     * Moves the lotto node by the pointer delta, clamped to the home list, and uses scale values
     * as sizes. For example, with x=100, dx=30, width=50 and maxX=160: 100+30+50=180 ≥ 160, so dx
     * becomes 160−150 = 10. A negative position overrides dx with |x|, which moves the node back
     * to 0.
     */
    public void dragNavLotto(PointerEvent ct) {
        ScrollList unstableAreaSize = homeList;
        // The drag is measured in the home list's local coordinates, so the clamps below are
        // relative to that list.
        Vector2 pos = unstableAreaSize.worldToLocal(navLottoNode);
        LayoutUtils.log("pos", pos);
        float x = pos.x;
        float y = pos.y;
        //首先获取移动尺寸
        float width = navLottoNode.getScaleX();
        float height = navLottoNode.getScaleY();

        float maxX = unstableAreaSize.getScaleX();
        float maxY = unstableAreaSize.getScaleY() - 192;
        float dx = ct.deltaX;
        float dy = ct.deltaY;
        if (x + dx + width >= maxX) {
            dx = maxX - (x + width);
        }
        // Same clamp as on x. For example, with y=300, dy=50, height=40 and maxY=360: 390 ≥ 360,
        // so dy = 360−340 = 20.
        if (y + dy + height >= maxY) {
            dy = maxY - (y + height);
        }
        // These run after the clamps, so a negative position overrides them.
        if (x < 0) {
            dx = Math.abs(x);
        }
        if (y < 0) {
            dy = Math.abs(y);
        }
        navLottoNode.translate(dx, dy);
    }

    /**
     * Switches to the wheel page without dispatching OnTabChange or sendCIndexEvent, unlike a
     * press on the wheel button.
     */
    public void selectWheelTab() {
        selectTab(3);
    }



    @Override
    public void remove() {
        gameController.notifyObject(this);
        super.remove();
    }

    @Override
    protected void readJsonAttributes(JsonValue value) {
        super.readJsonAttributes(value);
    }
    private ScrollList homeList;
    /**
     * Lookups come first because the listeners and selectTab use these actors. Buttons are added
     * to tabs in page-id order 1 to 5. The drag listener needs navLottoNode to be found already.
     */
    public void bindScreen(MainHomeScreen screen) {
        homeScreen = screen;
        mainsHome = screen.findActor("m_mainsHome");
        leaderboardPage = mainsHome.findActor("m_leaderboardPage");
        // Looks up m_homeList under m_homePage. The drag clamp uses it as its bounds.
        homeList = (ScrollList) mainsHome.findActor("m_homePage","m_homeList");


        navLottoNode = this.findActor("m_navLottoNode");

        tabHome = (ButtonWidget) this.findActor("m_tabHome");
        tabSlot = (ButtonWidget) this.findActor("m_tabSlot");
        tabWheel = (ButtonWidget) this.findActor("m_tabWheel");
        tabFlop = (ButtonWidget) this.findActor("m_tabFlop");
        tabLeaderboard = (ButtonWidget) this.findActor("m_tabLeaderboard");

        tabs.add(tabHome);
        tabs.add(tabSlot);
        tabs.add(tabWheel);
        tabs.add(tabFlop);
        tabs.add(tabLeaderboard);

        setupTabListeners();
        registerLottoListener();
        resetState();
        initDragListener();
        playStandAnimations();

    }

    private SceneActor leaderboardPage;

    public void selectTab(int pageId) {
        final GameController stateController = gameController;
        // stageIndex keeps the previous page id and loopCount takes the new one. For example,
        // going from page 1 to page 3 leaves stageIndex 1 and loopCount 3.
        stateController.stageIndex = stateController.loopCount;
        stateController.loopCount = pageId;
        // Read before the switch changes it, so case 5 can tell whether the leaderboard was
        // already showing.
        String lastState = mainsHome.behavior.getAttribute("tab");

        switch (pageId) {

            case 1: {
                mainsHome.behavior.setSelectedPage("tab", "home");
                homeScreen.headerLayer.behavior.setSelectedPage("tab", "home");
                stateController.ufoModule.countSwitch();
                stateController.ufoModule.tryOpenUfo();
                // The scratch cooldown video is preloaded only while a cooldown is still running.
                if (stateController.scratchCardModule.getCdRemaining() > 0){
                    gameHost.fullAdManager.preload(AdType.Video_Scratch_Cd);
                }
                break;
            }
            case 2: {
                homeScreen.headerLayer.behavior.setSelectedPage("tab", "slot");
                mainsHome.behavior.setSelectedPage("tab", "slot");
                break;
            }
            case 3: {
                gameHost.fullAdManager.preload(AdType.Video_Lucky_Spin);
                homeScreen.headerLayer.behavior.setSelectedPage("tab", "spin");
                mainsHome.behavior.setSelectedPage("tab", "spin");
                break;
            }
            case 4: {
                homeScreen.headerLayer.behavior.setSelectedPage("tab", "card");
                mainsHome.behavior.setSelectedPage("tab", "card");
                // The cast requires m_cardPage to be a CardFlopPage.
                CardFlopPage reference = (CardFlopPage) mainsHome.findActor("m_cardPage");
                // Flop starts with true only in test mode on desktop, and with false everywhere
                // else.
                if (stateController.isTestMode() &&  LayoutUtils.isDesktop()) {
                    reference.startFlop(true);
                } else {
                    reference.startFlop(false);
                }
                break;
            }
            case 5: {
                // The panel is built and attached on the first visit. Later visits reload it, and
                // reset its view only when arriving from another tab.
                if (leaderboardPanel == null) {
                    leaderboardPanel = new LeaderboardPanel();
                    leaderboardPage.addChild(leaderboardPanel);
                } else {
                    leaderboardPanel.reload();
                    if (!lastState.equals("leaderboard")) {
                        leaderboardPanel.resetView();
                    }
                }

                // Unlike the other cases, this one leaves the header's tab page unchanged.
                mainsHome.behavior.setSelectedPage("tab", "leaderboard");
                break;
            }
        }
        // Runs for every page id, including ids that match no case.
        homeScreen.updateLeaderboardBg();

        // tabs are numbered from 1 in the same order as the list
        for (int i = 0; i < tabs.size; i++) {
            ButtonWidget tab = tabs.get(i);
            final int i1 = i;
            // For example, pageId 3 selects tabs[2] and plays its change animation, and every
            // other button goes to "up". An id outside 1–5 sets all buttons to "up" and leaves the
            // lotto node's touchability as it was.
            if (i1 + 1 == pageId) {
                tab.behavior.setSelectedPage("button", "selectedOver");
                tab.findActor("m_activeIcon").behavior.playAnimation("change", 0.0F, 1);
                final int i2 = i + 1;
                // The lotto node accepts touches only while the home tab (page 1) is selected.
                if (i2 == 1) {
                    navLottoNode.setTouchable(true);
                } else {
                    navLottoNode.setTouchable(false);
                }
            } else {
                tab.behavior.setSelectedPage("button", "up");
            }
        }

    }

    private void resetState() {
    }
}
