package unnamed;

import com.ui.ParticleComponent;
import com.ui.SceneActor;

/**
 * The sparkle over the home page when a scratched card pays out (OnScratchRewarding); it removes
 * itself when done.
 */
public class RewardEffect extends SceneActor {

    public RewardEffect(SceneActor home, int cardId) {
        setName("rewardEffect" + cardId);
        ParticleComponent star = new ParticleComponent("res/particles/gold_star.plist");
        star.setPositionXY(home.getScaleX() / 2, home.getScaleY() / 2);
        addChild(star);
        registerListener(ActionFactory.createDelayedRunnable(1.5F, this::remove));
    }
}
