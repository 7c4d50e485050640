package unnamed;

import com.ui.FadingScreen;
import com.ui.SceneActor;
import com.ui.ButtonWidget;
import com.bridaro.scratch.ScratchContext;

/**
 * Full-screen scene that hosts the slot machine UI and drives its clock and flow each frame.
 */
public class SlotMachineScene extends FadingScreen {

    private SlotMachineScreen slotMachineUi;
    private SceneActor.ScaleListener layoutListener;
    private final long startTime;

    public SlotMachineScene() {
        setScale(context.getScaleX(), context.getScaleY());
        setPivot(0.5f, 0.5f);
        SceneActor.ScaleListener listener = hs -> onLayoutChanged();
        context.addScaleListener(listener);
        // The listener is kept so onRemoved can unregister it. Otherwise the context would keep
        // calling into a removed scene.
        layoutListener = listener;

        // The baseline for onUpdate. The flow is advanced by the total time elapsed since
        // construction, not by a per-frame delta.
        startTime = ((ScratchContext) context).clock.nowMillis();
    }

    private void onLayoutChanged() {
        // The parent is rescaled too, but only while this scene is attached.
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
    protected void onUpdate() {
        super.onUpdate();

        // Order matters: effects run first, then the timer ticks, then the flow is advanced using
        // the freshly read time.
        context.effectPlayer.update();
        ((ScratchContext) context).clock.timer.tick();
        long now = ((ScratchContext) context).clock.nowMillis();
        ((ScratchContext) context).flowController.advance(now - startTime);
    }

    @Override
    protected void bindHeadButton() {
        if (slotMachineUi.hasNamedChild("head")) {
            ((ButtonWidget) slotMachineUi.findActor(new String[]{"head", "m_backBtn"}))
                    .addRemoveListener((com.ui.ButtonWidget.ChangeListener) btn -> onBackClicked());
        }
    }

    @Override
    protected void playEnterAnimation() {
        setSquareSize(1);
        setAlpha(0);

        registerListener(ActionFactory.createMoveTo(0.4f, 1));

        // The 0.4 s delay matches the move effect, so the back button responds only after the
        // entrance finishes.
        registerListener(ActionFactory.createDelayedRunnable(0.4f, () -> {
            bindHeadButton();
            onEnterComplete();
        }));
    }

    @Override
    protected void loadUi() {
        context.loadFuiFile("res/slot_machine.fui");

        slotMachineUi = (SlotMachineScreen) obtainAndAdd("slot_machine/老虎机");
        slotMachineUi.showNextBonusHint();
        addChild(slotMachineUi);

        slotMachineUi.setPivot(0.5f, 0.5f);

        // The game info button is hidden and made unresponsive to touch whenever the head exists.
        if (slotMachineUi.hasNamedChild("head")) {
            SceneActor gameInfoBtn = slotMachineUi.findActor(new String[]{"head", "m_btnGameInfo"});
            gameInfoBtn.setAlpha(0);
            gameInfoBtn.setSquareSize(0);
            gameInfoBtn.setTouchable(false);
            gameInfoBtn.setGroupEnabled(false);
        }
    }

    @Override
    protected void playExitAnimation() {
        registerListener(ActionFactory.createMoveEased(0.2f, 1.2f, Easing.CircIn));
        registerListener(ActionFactory.createMoveTo(0.2f, 0));
        registerListener(ActionFactory.createFade(0.2f));
    }
}
