package unnamed;

import com.ui.PointerEvent;
import com.ui.SceneActor;
import com.ui.StateListener;
import com.ui.TextureLabel;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

/**
 * The lucky star that UfoFeature sends (CreateUfo): it crosses the home screen once; a tap opens
 * LuckyStarPopup. When it is gone the next one may come (GameController.isActive).
 */
public class UfoActor extends SceneActor implements StateListener {
    static final float FLIGHT = 8F;
    private final GameController controller = ((ScratchGame) context).gameController;

    public UfoActor() {
        setName("ufo");
        TextureLabel star = new TextureLabel("luckyStar/img/star");
        star.setScale(160, 160);
        setScale(160, 160);
        addChild(star);
        addEffect(this);
        setPositionXY(-160, context.getScaleY() * 0.35F);
        registerListener(ActionFactory.createSequence(ActionFactory.createRotate(FLIGHT, context.getScaleX(), context.getScaleY() * 0.25F),
                ActionFactory.createRunnable(this::remove)));
    }

    @Override
    protected void onRemoved() {
        controller.isActive = false;
        super.onRemoved();
    }

    @Override
    public boolean isActive(PointerEvent event) {
        return true;
    }

    @Override
    public void onEnter(PointerEvent event) {
    }

    @Override
    public void onUpdate(PointerEvent event) {
    }

    @Override
    public void onExit(PointerEvent event) {
        if (hitTest(event.x, event.y)) {
            ((MainHomeScreen) context.getCurrentScene()).openWindow(LuckyStarPopup.class);
            remove();
        }
    }
}
