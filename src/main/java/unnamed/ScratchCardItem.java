package unnamed;

import com.ui.PointerEvent;
import com.ui.SceneActor;
import com.ui.StateListener;
import com.ui.TextureLabel;
import com.ui.TextureLabel;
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
    private final TextureLabel cover = new TextureLabel();

    public ScratchCardItem(int cardId, int index) {
        this.cardId = cardId;
        this.index = index;
        manager = ((ScratchGame) context).gameController.scratchCardModule;
        setScale(context.getScaleX(), 540);
        addChild(cover);
        addEffect(this);
        refresh();
    }

    public void refresh() {
        cover.setRegion(manager.buildCardInfo(cardId).coverUrl);
        cover.setScale(context.getScaleX(), 540);
    }

    /**
     * Card pos was scratched and paid: this card leaves the saved list (removeCard, which also
     * starts the cooldown once no card is left) and the home list, which then lays out again;
     * false for the other cards, which the caller refreshes.
     */
    public boolean updateReward(int pos, float delay) {
        if (pos != cardId) {
            return false;
        }
        manager.removeCard(cardId);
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
        // A card already taken from the saved list has no info to build, and a tap while a page
        // is open is ignored.
        if (hitTest(event.x, event.y) && !scene.hasWindows() && manager.getCardData(cardId) != null) {
            scene.openWindow(ScratchCardPage.class, cardId, scene.getCardPosition(this), 1);
        }
    }
}
