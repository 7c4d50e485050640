package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.SceneActor;

/**
 * The slot machine's guide: a finger over the spin button while a guide step (SlotMachine
 * guideStep, e.g. 1001) waits for the player. SlotMachineScreen adds it to the current scene.
 */
public class SlotGuideOverlay extends SceneActor {
    public SlotGuideOverlay() {
        setScale(context.getScaleX(), context.getScaleY());
    }

    public void highlightCell(int guideStep) {
        setName("slotGuide" + guideStep);
        SceneActor spinButton = context.getCurrentScene().findActor("m_slotPage", "spinBtn");
        SceneActor hand = context.sceneManager.createByUrl("main/指引/手指");
        if (spinButton != null && hand != null) {
            Vector2 pos = stageToLocal(spinButton.getWorldPosition().x, spinButton.getWorldPosition().y);
            hand.setPositionXY(pos.x, pos.y);
            addChild(hand);
        }
    }
}
