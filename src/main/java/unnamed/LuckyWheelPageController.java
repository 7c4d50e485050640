/*
 * Drives the lucky-wheel page: it reads spin state from the game controller's spin module, enables
 * or disables the video and gold spin buttons, shows the remaining cooldown and hands spins to a
 * LuckyWheelPanel built on the wheel node. readJsonAttributes binds the child actors and button
 * handlers once the layout is read, onAttached subscribes to spin and video-reward events, and
 * onRemoved passes the page to gameController.notifyObject before detaching. onFrame refreshes the
 * cooldown text about once per second of accumulated delta.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.ButtonWidget;
import com.ui.LayoutUtils;
import com.ui.SceneActor;
import com.ui.TextLabel;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ResultCode;
import com.bridaro.scratch.ScratchGame;

public class LuckyWheelPageController extends SceneActor {
    public static String PAGE_NAME = "LuckyWheelPage";
    private ButtonWidget videoButton;
    private ButtonWidget goldButton;
    private TextLabel infoLabel;
    private SceneActor wheelNode;
    private LuckyWheelPanel wheelController;
    private GameController gameController;
    private LuckySpinManager spinState;
    private ScratchGame gameContext;
    private float elapsed;


    public LuckyWheelPageController() {
        // The inherited context must be a ScratchGame, or this cast throws.
        gameContext = (ScratchGame) context;
        gameController = gameContext.gameController;
        PlayerSession userState = gameController.sessionModule;
        spinState = gameController.luckySpinModule;
    }

    private void bindEvents() {
        // Spin-state changes refresh the buttons, a rewarding event shows the wheel result, and a
        // video reward of type Video_Lucky_Spin starts a spin with argument 1.
        gameController.dispatchWithRunnable(this, GameEventType.LuckySpinChanged, () -> refreshButtons());
        gameController.dispatchWithRunnable(this, GameEventType.LuckySpinRewarding, () -> onRewarding());
        gameController.dispatchVideoReward(this, w -> {
            if (AdType.Video_Lucky_Spin == w) {
                wheelController.onPrizeTouched(1);
            }
        });
    }

    private void refreshButtons() {
        boolean locked = spinState.isLocked();
        // While locked, both buttons get target 0 and the info label 1 over 0.3, the reverse when
        // unlocked, and the buttons are disabled.
        videoButton.registerListener(ActionFactory.createMoveTo(.3f, locked ? 0 : 1));
        goldButton.registerListener(ActionFactory.createMoveTo(.3f, locked ? 0 : 1));
        infoLabel.registerListener(ActionFactory.createMoveTo(.3f, !locked ? 1 : 0));

        goldButton.setGroupEnabled(!locked);
        videoButton.setGroupEnabled(!locked);
    }

    private void onTimerTick() {
        updateUi();
    }

    private void createWheelController() {
        wheelController = new LuckyWheelPanel(wheelNode);
    }

    private void updateUi() {
        // The label is touchable and its time placeholder is filled only while cooldown remains;
        // at zero the text is no longer updated and the label stops being touchable.
        if (spinState.getRemainingCooldown() > 0) {
            infoLabel.setTouchable(true);
            infoLabel.putSubstitution("time", LayoutUtils.formatDuration(spinState.getRemainingCooldown()));
            infoLabel.applySubstitutions();
        } else {
            infoLabel.setTouchable(false);
        }
        goldButton.behavior.setSelectedPage("tab", spinState.isFreeSpin() ? "free" : "normal");
        videoButton.setTitle(spinState.getFreeCountText());
    }

    private void bindButtons() {
        videoButton.addRemoveListener((ButtonWidget.ChangeListener) w -> {
            LayoutUtils.log(PAGE_NAME, "m_btnVideo");
            // The video path checks getSpinStatus(1) first; on failure the result goes to the
            // current scene, which must be a MainHomeScreen for the cast to hold.
            ResultCode result = spinState.getSpinStatus(1);
            if (result.isOk()) {
                gameContext.fullAdManager.showVideoAd(AdType.Video_Lucky_Spin);
            } else {
                ((MainHomeScreen) context.getCurrentScene()).onBeforeDraw(result);
            }
        });

        goldButton.addRemoveListener((ButtonWidget.ChangeListener) w -> {
            LayoutUtils.log(PAGE_NAME, "m_btnGold");
            // The gold path calls the wheel with argument 2 directly, with no status check in this
            // class.
            wheelController.onPrizeTouched(2);
        });
    }

    private void onRewarding() {
        wheelController.showResult();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        bindEvents();
        LayoutUtils.log(PAGE_NAME, "onEnter");
    }

    @Override
    protected void onRemoved() {
        gameController.notifyObject(this);
        super.onRemoved();
    }

    @Override
    protected void readJsonAttributes(JsonValue json) {
        super.readJsonAttributes(json);

        LayoutUtils.log(PAGE_NAME, "afterFuiComponent");

        // Children must be found before the wheel controller, handlers and first UI update, which
        // all read these fields.
        wheelNode = findActor("m_wheelNode");
        videoButton = ((ButtonWidget) findActor("m_btnVideo"));
        goldButton = ((ButtonWidget) findActor("m_btnGold"));
        infoLabel = ((TextLabel) findActor("m_info"));

        fireFocusEvent();
        createWheelController();
        bindButtons();
        updateUi();
    }

    @Override
    public void onFrame(float delta) {
        super.onFrame(delta);
        // Ticks once per whole unit and carries the rest. For example, 0.4 three times gives 1.2,
        // one tick, then 0.2 left. A delta of 2 or more still gives only one tick per call.
        elapsed += delta;
        if (elapsed >= 1) {
            onTimerTick();
            elapsed -= 1;
        }
    }
}
