/*
 * A fading screen that shows the slot machine UI and keeps its own scale, and its parent's, equal
 * to the context's scale. Each frame it advances effect cooldowns and game timers, and sends the
 * flow controller the time elapsed since construction. The constructor registers a scale listener
 * that onRemoved unregisters. initViews loads the resource group, adds the UI and hides its
 * game-info button. animateIn binds the back button only after its 0.4 s entrance delay, then
 * calls onShowComplete.
 */
package unnamed;

import com.ui.FadingScreen;
import com.ui.SceneActor;
import com.ui.ButtonWidget;
import com.bridaro.scratch.ScratchGame;

public class SlotMachineScene extends FadingScreen {

    private SlotMachineScreen slotMachineUi;
    private SceneActor.ScaleListener layoutListener;
    private final long startTime;

    public SlotMachineScene() {
        setScale(context.getScaleX(), context.getScaleY());
        setPivot(0.5f, 0.5f);
        SceneActor.ScaleListener listener = hs -> onLayoutChanged();
        context.addScaleListener(listener);
        // The listener is kept so onRemoved can unregister it; otherwise the context would keep
        // rescaling a removed scene.
        layoutListener = listener;

        // The baseline for onFrame. The flow is advanced by the total time elapsed since
        // construction, not by a per-frame delta.
        startTime = ((ScratchGame) context).lastFrameTime;
    }

    private void onLayoutChanged() {
        // The parent is null until the scene is attached, so it is rescaled only when present.
        if (parent != null) {
            parent.setScale(context.getScaleX(), context.getScaleY());
        }
        setScale(context.getScaleX(), context.getScaleY());
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        if (layoutListener != null) {
            context.removeScaleListener(layoutListener);
            layoutListener = null;
        }
    }

    @Override
    public void onFrame(float delta) {
        super.onFrame(delta);

        context.effectPlayer.updateCooldowns(delta);
        ((ScratchGame) context).timers.update(delta);
        // If startTime was 1000 and lastFrameTime is now 4500, 3500 is sent. The value grows every
        // frame rather than being a per-frame delta.
        long now = ((ScratchGame) context).lastFrameTime;
        ((ScratchGame) context).flowController.sendExitSlotMachineEvent(now - startTime);
    }

    @Override
    protected void bindButtons() {
        // The back button is looked up by the path head/m_backBtn, and only when the UI has a
        // child named head.
        if (slotMachineUi.hasNamedChild("head")) {
            ((ButtonWidget) slotMachineUi.findActor(new String[]{"head", "m_backBtn"}))
                    .addRemoveListener((com.ui.ButtonWidget.ChangeListener) btn -> close());
        }
    }

    @Override
    protected void animateIn() {
        setSquareSize(1);
        setAlpha(0);

        registerListener(ActionFactory.createMoveTo(0.4f, 1));

        // Binding and onShowComplete run only after the same 0.4 duration as the move-in, so the
        // back button is not wired during the entrance.
        registerListener(ActionFactory.createDelayedRunnable(0.4f, () -> {
            bindButtons();
            onShowComplete();
        }));
    }

    @Override
    protected void initViews() {
        context.loadGroupIfNeeded("res/slot_machine.fui");

        slotMachineUi = (SlotMachineScreen) obtainAndAdd("slot_machine/老虎机");
        slotMachineUi.showNextBonusHint();
        addChild(slotMachineUi);

        slotMachineUi.setPivot(0.5f, 0.5f);

        // The game-info button is kept but made transparent, zero-sized, untouchable and disabled.
        if (slotMachineUi.hasNamedChild("head")) {
            SceneActor gameInfoBtn = slotMachineUi.findActor(new String[]{"head", "m_btnGameInfo"});
            gameInfoBtn.setAlpha(0);
            gameInfoBtn.setSquareSize(0);
            gameInfoBtn.setTouchable(false);
            gameInfoBtn.setGroupEnabled(false);
        }
    }

    @Override
    protected void animateOut() {
        // All three 0.2 actions are registered together, so the eased move, the move to 0 and the
        // fade run over the same span.
        registerListener(ActionFactory.createMoveEased(0.2f, 1.2f, Easing.CircIn));
        registerListener(ActionFactory.createMoveTo(0.2f, 0));
        registerListener(ActionFactory.createFade(0.2f));
    }
}
