/*
 * Scene layer that shows touch-feedback dots and animates gold or cash reward popups. Two dot
 * actors are created on attach. Each touch moves the dot for pointer 0 or 1, replays its touch
 * animation and dispatches OnHomeZoomAniStop on the event bus. playGoldReward builds a reward item
 * whose title counts up in 20 steps and then dispatches OnGoldChanged. onFrame advances the Ticker
 * by the frame delta.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.ButtonWidget;
import com.ui.PointerEvent;
import com.ui.SceneActor;
import com.ui.StateListener;
import com.ui.Ticker;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.ScratchGame;

public class GoldRewardScene extends SceneActor implements StateListener {
    private SceneActor leftCircle;
    private SceneActor rightCircle;
    private Ticker animator = new Ticker();
    /**
     * Field initializers run before the constructor body, so `context` must already be a
     * ScratchGame here; setEventBus can replace this controller later.
     */
    private ScratchGame scratchHost = (ScratchGame) context;
    private GameController eventBus = scratchHost.gameController;

    public GoldRewardScene() {
        fireFocusEvent();
    }

    /**
     * Both dots come from the same resource path, with a centred pivot and size 0.2. They start
     * non-touchable, and isActive turns that on when it moves them.
     */
    private void initCircles() {
        leftCircle = context.sceneManager.createByUrl("main/通用组件/圆点");
        leftCircle.setPivotAndVisible(0.5f, 0.5f, true);
        leftCircle.setSquareSize(0.2f);
        leftCircle.setTouchable(false);
        addChild(leftCircle);
        rightCircle = context.sceneManager.createByUrl("main/通用组件/圆点");
        rightCircle.setPivotAndVisible(0.5f, 0.5f, true);
        rightCircle.setSquareSize(0.2f);
        rightCircle.setTouchable(false);
        addChild(rightCircle);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // The dots exist only after attach; before that, the null checks in isActive skip them.
        initCircles();
    }

    @Override
    public void loadJson(JsonValue value) {
        super.loadJson(value);
        addEffect(this);
    }
    /**
     * Replaces the controller taken from the field initializer, so later dispatches go to the new
     * bus, and sets the z order to 9999.
     */
    public void setEventBus(GameController eventBus) {
        this.eventBus = eventBus;
        setZOrder(9999);
    }

    @Override
    public boolean isActive(PointerEvent ct) {
        if (leftCircle != null && ct.pointer == 0) {
            leftCircle.setTouchable(true);
            leftCircle.setPositionXY(ct.x, ct.y);
            leftCircle.behavior.clearAttribute("touch");
            leftCircle.behavior.playAnimation("touch", 0f, 1);
        }
        if (rightCircle != null && ct.pointer == 1) {
            rightCircle.setTouchable(true);
            rightCircle.setPositionXY(ct.x, ct.y);
            rightCircle.behavior.clearAttribute("touch");
            rightCircle.behavior.playAnimation("touch", 0f, 1);
        }
        eventBus.dispatchEvent(GameEventType.OnHomeZoomAniStop);
        return true;
    }

    @Override
    public void onEnter(PointerEvent ct) {

    }

    @Override
    public void onExit(PointerEvent ct) {
    }

    @Override
    public void onUpdate(PointerEvent ct) {
    }

    @Override
    public void onFrame(float tDelta) {
        super.onFrame(tDelta);
        animator.update(tDelta);
    }

    /**
     * Registers a parallel action set on a new reward item: a tint interpolation, a runnable that
     * queues the title count-up, a 2-second wait, a reverse tint, the OnGoldChanged dispatch and a
     * hide.
     */
    public void playGoldReward(ValueRange range){
        SceneActor actor = createGoldItem(range);
        ButtonWidget title = (ButtonWidget) actor.findActor("m_goldTitle");
        actor.registerListener(ActionFactory.createParallel(
                ActionFactory.createTintInterpolated(0.3f,-365,0,Easing.BounceIn),
                ActionFactory.createRunnable(() -> {
                    float countTime = 0;
                    // Queues 20 delayed title updates 0.02 s apart, landing at about 0.02, 0.04
                    // and so on up to 0.40 s, which show formatValue(20, 1) through
                    // formatValue(20, 20).
                    for(int i = 0;i < 20;i++){
                        countTime += 0.02;
                        // A copy of the loop index, because the delayed lambda needs an
                        // effectively final value.
                        int finalI = i;
                        title.registerListener(ActionFactory.createDelayedRunnable(countTime, ()->{
                            title.setTitle(range.formatValue(20, (finalI + 1)));
                        }));
                    }
                }),
                ActionFactory.createWait(2),
                ActionFactory.createTintInterpolated(0.3f,365,0,Easing.BackOut),
                ActionFactory.createRunnable(() -> {
                    eventBus.dispatchEvent(GameEventType.OnGoldChanged);
                }),
                ActionFactory.createInvisible()
        ));

    }

    /**
     * Takes a tip from the parent, sets its title to the formatted delta and selects its tab page
     * by currency name. It places the tip at half the parent's scaleX and at the parent's full
     * scaleY, moves it under this scene, and then floats it upward before hiding it.
     */
    public ButtonWidget createGoldTip(SceneActor parent, ValueRange range){
        ButtonWidget tips = (ButtonWidget) parent.obtainAndAdd("tips/tips_金币飘字");
        tips.setTitle(range.formatDelta());
        tips.behavior.setSelectedPage("tab", range.getCurrencyName());
        tips.setPositionXY(parent.getScaleX() * 0.5f, parent.getScaleY());
        tips.setParent(this);
        tips.registerListener(ActionFactory.createParallel(
                ActionFactory.createTintInterpolated(0.5f, 0, -50, Easing.SineOut),
                ActionFactory.createWait(0.2f),
                ActionFactory.createSequence(
                        ActionFactory.createTint(0.2f, 0, -50),
                        ActionFactory.createMoveTo(0.2f, 0)
                ),
                ActionFactory.createInvisible()
        ));
        return tips;
    }
    /**
     * Places the item at x equal to this scene's scaleX and y 10.
     */
    public SceneActor createGoldItem(ValueRange range){
        SceneActor actor = obtainAndAdd("tips/tips_金币通用组件");
        actor.setPositionXY( getScaleX() * 1.0f, 10);
        ButtonWidget title = (ButtonWidget) actor.findActor("m_goldTitle");
        // Cash ranges show a USD-formatted start value on the cash tab; all other ranges show an
        // integer-formatted start value on the gold tab.
        if(range.isCash()){
            title.behavior.setSelectedPage("tab", "cash");
            title.setTitle(TimeUtils.formatUsd(range.startValue.toLong()));
        }else{
            title.behavior.setSelectedPage("tab", "gold");
            title.setTitle(TimeUtils.formatInteger(range.startValue.toLong()));
        }
        return actor;
    }


}
