package com.bridaro.scratch;

public class NavLayerInitializer {

    private MainHomeScreen owner;

    public NavLayerInitializer(MainHomeScreen home) {
        this.owner = home;
        GameHost hostModule = (GameHost) home.host;
    }

    public void setupNavLayer(GameController controller) {
        // Shows the layer named m_navLayer through the owning home screen, then clears state.
        owner.showNavLayer(new String[]{"m_navLayer"});
        clearState();
    }

    private void clearState() {
    }
}
