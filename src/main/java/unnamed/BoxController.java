package unnamed;

import com.ui.ScrollList;
import com.renviro.BoxConfig;
import com.renviro.BoxData;
import com.bridaro.scratch.DataEntry;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

/**
 * The treasure boxes of the home card list (BoxConfig, save "box"). ScratchRewardScene creates it
 * before the list is looked up and calls init once the list is built. A box is due when the day's
 * card count reaches one of card_chest_time's counts and the box of that count is not yet claimed
 * today; it opens after the scratch reward's coins have flown.
 */
public class BoxController {
    private final MainHomeScreen scene;
    private ScrollList homeList;
    private final GameController controller;
    private final DataEntry saver;
    private final BoxData boxData;

    public BoxController(MainHomeScreen scene, ScrollList homeList) {
        this.scene = scene;
        this.homeList = homeList;
        controller = ((ScratchGame) scene.context).gameController;
        saver = controller.playerData.boxData;
        boxData = saver.getPayload();
    }

    public void init() {
        homeList = (ScrollList) scene.findActor("m_mainsHome", "m_homePage", "m_homeList");
        controller.dispatchWithCallback(this, GameEventType.OnScratchRewarding, data -> {
            BoxConfig.BoxMeta box = getDueBox();
            if (box != null) {
                scene.registerListener(ActionFactory.createDelayedRunnable(1.5F, () -> scene.openWindow(OpenBoxPage.class, this, box)));
            }
        });
        controller.dispatchWithRunnable(this, GameEventType.OnNewDayComing, () -> {
            boxData.rewardList.clear();
            boxData.curDayOpenBoxCount = 0;
            boxData.curDayVideoCount = 0;
            saver.finish(true);
        });
    }

    public BoxConfig.BoxMeta getDueBox() {
        int count = controller.scratchCardModule.getDayPlayCount();
        if (!controller.host.valueConfig.abScratchCardFun.getCardChestTimes().contains(count, false)) {
            return null;
        }
        for (BoxConfig.BoxMeta box : controller.gameConfig.boxConfig.config.values()) {
            if (box.count == count && !boxData.rewardList.contains(box.id, false)) {
                return box;
            }
        }
        return null;
    }

    /** Pays the box times mult (1, or its rewardMul after the video) and lets the coins fly. */
    public void claim(BoxConfig.BoxMeta box, int mult) {
        if (boxData.rewardList.contains(box.id, false)) {
            return;
        }
        boxData.rewardList.add(box.id);
        boxData.curDayOpenBoxCount++;
        if (mult > 1) {
            boxData.curDayVideoCount++;
        }
        saver.finish(true);
        long value = box.rewardValue * mult;
        ValueRange range = box.isCash() ? controller.currencyModule.addCashChecked(value, true) : controller.currencyModule.addGoldLogged(value, true);
        controller.host.flowController.sendClaimBoxEvent(box.id, mult);
        controller.dispatchEvent(GameEventType.OnBoxRewarding, box.rewardType, range);
    }
}
