package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.TextLabel;
import com.renviro.BoxConfig;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;

/**
 * The treasure box page (main_box/宝箱开启页面), opened by BoxController with itself and the box:
 * collect pays the box and may show FullAd_Box; the video (Video_Scratch_Box_Reward) pays it times
 * its rewardMul.
 */
public class OpenBoxPage extends FadingScreen {
    private final ScratchGame game = (ScratchGame) context;
    private final GameController controller = game.gameController;
    private BoxController boxController;
    private BoxConfig.BoxMeta box;

    public OpenBoxPage() {
        loadLayout("main_box/宝箱开启页面");
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        boxController = (BoxController) args[0];
        box = (BoxConfig.BoxMeta) args[1];
    }

    @Override
    protected void initViews() {
        behavior.setSelectedPage("tab", box.getCurrencyName());
        ((TextLabel) findActor("title1")).setText("+" + box.getRewardText());
        ((TextLabel) findActor("title2")).setText("x" + box.rewardMul);
        controller.dispatchVideoReward(this, adType -> {
            if (AdType.Video_Scratch_Box_Reward == adType) {
                boxController.claim(box, box.rewardMul);
                close();
            }
        });
        game.fullAdManager.loadFullAd(AdType.FullAd_Box);
        game.fullAdManager.preloadVideo(AdType.Video_Scratch_Box_Reward);
    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget) findActor("m_closeBtn")).addRemoveListener((ButtonWidget.ChangeListener) w -> {
            boxController.claim(box, 1);
            game.fullAdManager.showFullAd(AdType.FullAd_Box);
            close();
        });
        ((ButtonWidget) findActor("m_btnVideo")).addRemoveListener((ButtonWidget.ChangeListener) w -> game.fullAdManager.showVideoAd(AdType.Video_Scratch_Box_Reward));
    }

    @Override
    public void onRemoved() {
        controller.notifyObject(this);
        super.onRemoved();
    }
}
