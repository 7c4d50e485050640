package unnamed;

import com.ui.ScrollList;
import com.bridaro.scratch.MainHomeScreen;

/**
 * The treasure boxes of the home card list (BoxConfig, save "box"). ScratchRewardScene creates it
 * before the list is looked up and calls init once the list is built.
 */
public class BoxController {
    private final MainHomeScreen scene;
    private ScrollList homeList;

    public BoxController(MainHomeScreen scene, ScrollList homeList) {
        this.scene = scene;
        this.homeList = homeList;
    }

    public void init() {
        homeList = (ScrollList) scene.findActor("m_mainsHome", "m_homePage", "m_homeList");
    }
}
