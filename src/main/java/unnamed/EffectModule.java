package unnamed;

import com.bridaro.scratch.MainHomeScreen;

/** Tells whether reward effects can play: they play on the home screen while it is showing. */
public class EffectModule extends GameModule {

    /** The home screen while it is the current scene, else null. */
    public Object getActiveEffect() {
        Object scene = host.host.getCurrentScene();
        return scene instanceof MainHomeScreen ? scene : null;
    }
}
