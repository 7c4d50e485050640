/*
 * Builds a prize wheel from the spin manager's items and spins it to the current result. The
 * constructor places one item actor per prize inside parentView, each rotated one angle step
 * further than the last. showResult finds the result's item and computes a target rotation plus
 * five full turns. It then schedules vibration ticks, rotates parentView, highlights the prize and
 * opens the reward window.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.ui.LayoutUtils;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

public class LuckyWheelPanel extends com.ui.SceneActor {
    Array<com.ui.SceneActor> wheelItems = new Array<>();
    /**
     * These initializers run in declaration order and each reads the field before it, so
     * reordering them breaks construction.
     */
    private ScratchGame context = (ScratchGame) super.context;
    private GameController gameController = context.gameController;
    private LuckySpinManager prizeManager = gameController.luckySpinModule;
    private WheelLayout wheelLayout = new WheelLayout(prizeManager.getSpinItems());

    private com.ui.SceneActor parentView;
    private LuckySpinManager.SpinItem pendingPrize;


    /**
     * Angles are in degrees. With 8 items the step is 45 and the half angle 22.5, and turns adds
     * 1800 degrees of extra spin.
     */
    public class WheelLayout {
        public Array<LuckySpinManager.SpinItem> items = new Array<>();
        public float spinDuration = 3f;
        public int turns = 5;
        public com.ui.SceneActor currentItem;

        public WheelLayout(Array<LuckySpinManager.SpinItem> myItems) {
            this.items = myItems;
        }

        public float getItemCount() {
            return items.size;
        }

        public float getHalfAngle() {
            return getAngleStep() / 2;
        }

        public float getAngleStep() {
            return 360f / getItemCount();
        }

        public float getTotalAngle() {
            return turns * 360;
        }
    }

    public LuckyWheelPanel(com.ui.SceneActor parentView) {
        this.parentView = parentView;
        this.parentView.setPivotAndVisible(0.5f, 0.5f, true);
        for (int i = 0; i < this.wheelLayout.items.size; i++) {
            LuckySpinManager.SpinItem spinItem = wheelLayout.items.get(i);
            // Indexes are 1-based; showResult subtracts one to get a position in wheelItems.
            spinItem.index = i + 1;
            com.ui.SceneActor wheelItem = createWheelItem(this.parentView, spinItem, spinItem.index);
            wheelItem.setRotation(wheelLayout.getAngleStep() * (i + 1));
            wheelItems.add(wheelItem);
        }
    }

    private void spinWheel(float targetAngle) {
        // Schedules one vibration tick per angle step covered, spread evenly over spinDuration.
        // Example: a 2025-degree target on an 8-item wheel gives 45 ticks about 0.067 seconds
        // apart.
        int slowTurns = MathUtils.floor(targetAngle / (360f / this.wheelLayout.items.size));
        float stepDuration = this.wheelLayout.spinDuration / slowTurns;
        float currentDuration = 0;
        for (int i = 0; i < slowTurns; i++) {
            currentDuration += stepDuration;

            registerListener(ActionFactory.createDelayedRunnable(currentDuration, () -> {
                // Each vibration schedules an empty 0.2-second action named CheckSpinShake, and
                // ticks are skipped while that action is present, which limits how often the
                // device vibrates.
                if (!context.actions.contains("CheckSpinShake")) {
                    context.fullAdManager.vibrate(15);
                    context.actions.schedule(0.2f, () -> {
                    }, "CheckSpinShake");
                }
            }));
        }
        context.effectPlayer.playSound("common/sound/sound_转盘转转转");
    }

    public void showResult() {
        pendingPrize = prizeManager.getCurrentResult();
        if (pendingPrize == null) return;
        int prizeIndex = -1;
        for (LuckySpinManager.SpinItem spin : wheelLayout.items) {
            if (spin.spinId == pendingPrize.spinId) {
                prizeIndex = spin.index - 1;
                LayoutUtils.log("中奖下标>", prizeIndex);
            }
        }

        // Reduces to (count - prizeIndex) * step - step. With 8 items and prizeIndex 2 this is 6 *
        // 45 - 45 = 225 degrees, before the full turns are added.
        float targetAngle = (wheelLayout.getItemCount() - prizeIndex) * wheelLayout.getAngleStep() - wheelLayout.getAngleStep() / 2 - wheelLayout.getHalfAngle();

        // Resets every item's tab to default so that only the winner is highlighted after the
        // spin.
        for (com.ui.SceneActor item : wheelItems) {
            item.behavior.setSelectedPage("tab", "default");
        }
        targetAngle += wheelLayout.getTotalAngle();
        wheelLayout.currentItem = wheelItems.get(prizeIndex);

        spinWheel(targetAngle);

        parentView.setRotation(0f);
        parentView.addToStage();
        parentView.registerListener(
                ActionFactory.createParallel(
                        ActionFactory.createFadeInterpolated(wheelLayout.spinDuration, targetAngle, Easing.SineOut),
                        ActionFactory.createCallback(action -> {
                            wheelLayout.currentItem.behavior.setSelectedPage("tab", "active");
                            wheelLayout.currentItem.behavior.playAnimation("open", 0f, 2);
                            // The reward window opens 0.75 seconds after this callback highlights
                            // the prize and starts its open animation.
                            registerListener(ActionFactory.createDelayedRunnable(0.75f, () ->
                                    context.getCurrentScene().openWindow(LuckyWheelRewardPage.class)
                            ));
                        })));
    }

    public com.ui.SceneActor createWheelItem(com.ui.SceneActor parent, LuckySpinManager.SpinItem spinItem, int index) {
        com.ui.SceneActor wheelItem = context.sceneManager.createByUrl("luckyWheel/转盘部件");
        // The actor name combines the item's icon directory with its 1-based index.
        wheelItem.onNameSet(spinItem.iconDir + index);
        wheelItem.behavior.setSelectedPage("tabGold", spinItem.rewardType);
        wheelItem.setTitle(spinItem.displayValue);
        wheelItem.setPivotAndVisible(0.5f, 1f, true);
        parent.addChild(wheelItem);
        wheelItem.setPositionXY(parent.getScaleX() * 0.5f, parent.getScaleY() * 0.5f);
        return wheelItem;
    }

    public void onPrizeTouched(int spinId) {
        if (prizeManager.isLocked()) return;
        LuckySpinManager.SpinAttempt attempt = prizeManager.trySpin(spinId);
        if (!attempt.status.isOk()) {
            // Assumes the current scene is a MainHomeScreen; the cast fails otherwise.
            MainHomeScreen homeScreen = (MainHomeScreen) context.getCurrentScene();
            homeScreen.onBeforeDraw(attempt.status);
        }
    }
}
