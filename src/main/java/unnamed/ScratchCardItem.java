package unnamed;

import com.ui.GLoader;
import com.ui.PointerEvent;
import com.ui.SceneActor;
import com.ui.StateListener;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

/**
 * One card of the home list (m_homeList): it shows the card's cover and opens ScratchCardPage
 * when tapped. ScratchRewardScene builds one per ScratchCardManager.CardInfo.
 */
public class ScratchCardItem extends SceneActor implements StateListener {
    public final int cardId;
    public final int index;
    private final ScratchCardManager manager;
    private final GLoader cover = new GLoader();

    public ScratchCardItem(int cardId, int index) {
        this.cardId = cardId;
        this.index = index;
        manager = ((ScratchGame) context).gameController.inputModule;
        setSize(context.getScaleX(), 540);
        cover.setSize(context.getScaleX(), 540);
        addChild(cover);
        addEffect(this);
        refresh();
    }

    public void refresh() {
        cover.onNameSet(manager.buildCardInfo(cardId).coverUrl);
    }

    /**
     * Card pos was scratched: true when this card has left the saved list, so the list lays out
     * again; otherwise the caller refreshes the card.
     */
    public boolean updateReward(int pos, float delay) {
        if (pos != cardId || manager.getCardData(cardId) != null) {
            return false;
        }
        remove();
        return true;
    }

    public void playZoom() {
        registerListener(ActionFactory.createSequence(ActionFactory.createMove(0.2F, 1.05F), ActionFactory.createMove(0.2F, 1)));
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
        MainHomeScreen scene = (MainHomeScreen) context.getCurrentScene();
        if (hitTest(event.x, event.y) && !scene.hasWindows()) {
            scene.openWindow(ScratchCardPage.class, cardId, scene.getCardPosition(this), 1);
        }
    }
}
