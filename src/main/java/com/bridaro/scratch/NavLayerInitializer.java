/*
 * Makes the owning home screen's navigation layer touchable when setupNavLayer is called.
 */
package com.bridaro.scratch;

public class NavLayerInitializer {

    private MainHomeScreen owner;

    public NavLayerInitializer(MainHomeScreen home) {
        this.owner = home;
        ScratchGame hostModule = (ScratchGame) home.context;
    }

    public void setupNavLayer(GameController controller) {
        owner.navLayer.setTouchable(true);
        clearState();
    }

    private void clearState() {
    }
}
