/*
 * Shows the lucky spin module's current result and offers two exits. Closing claims it with
 * showReward(1), sends spin event (2, 2), shows a full-screen ad and closes the page. The video
 * button only requests a rewarded video, and the listener registered in onEnter claims with
 * showReward(2), sends (2, 1) and closes once that video reports Video_Lucky_Reward. refreshLabels
 * reads the reward that setArgs stores, and bindButtons uses videoButton, which onEnter assigns,
 * so both must have run before those calls.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.LayoutUtils;
import com.ui.SceneActor;
import com.ui.TextLabel;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

public class LuckyWheelRewardPage extends FadingScreen {
    private ButtonWidget videoButton;
    private SceneActor goldNode;
    private TextLabel parLabel;
    private TextLabel endLabel;

    private LuckySpinManager.SpinItem reward;

    private GameController playerData;
    private ScratchGame scratchGame;
    private LuckySpinManager rewardSource;

    public LuckyWheelRewardPage() {
        loadLayout("tips/幸运转盘获取页面");
        scratchGame = (ScratchGame) context;
        MainHomeScreen homeScreen = (MainHomeScreen) scratchGame.getCurrentScene();
        playerData = scratchGame.gameController;
        rewardSource = playerData.luckySpinModule;
        setScale(context.getScaleX(), context.getScaleY());
    }
    private void refreshLabels(){

        // The reward's altRewardType picks the tab page; displayValue and the formatted prize each
        // get a leading plus sign.
        goldNode.behavior.setSelectedPage("tab",reward.altRewardType);
        parLabel.setText("+"+ reward.displayValue);
        endLabel.setText("+"+ reward.formatPrize());
    }
    private void registerVideoListener() {
        // This page is registered as the owner, and the check on ad type ignores videos finished
        // for any other placement.
        playerData.dispatchVideoReward(this, adType -> {
            if (AdType.Video_Lucky_Reward == adType) {
                scratchGame.flowController.sendSpinWheelEvent(2, 1);

                playerData.luckySpinModule.showReward(2);
                close();
            }
        });
    }

    @Override
    public void onRemoved() {
        // Hands the controller the same page object that was passed to dispatchVideoReward.
        playerData.notifyObject(this);
        super.onRemoved();
    }

    @Override
    protected void bindButtons() {
        ButtonWidget closeBtn = (ButtonWidget) findActor("m_closeBtn");
        closeBtn.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {

            // Claims the reward with 1 before the full-screen ad is shown; the video path claims
            // with 2 instead.
            playerData.luckySpinModule.showReward(1);
            scratchGame.flowController.sendSpinWheelEvent(2, 2);

            scratchGame.fullAdManager.showFullAd(AdType.FullAd_Spin);
            close();
        });
        videoButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            LayoutUtils.log("close>m_btnVideo");
            // Only requests the video; the claim and the close happen in the listener when
            // Video_Lucky_Reward comes back.
            scratchGame.fullAdManager.requestVideo(AdType.Video_Lucky_Reward);
        });
    }
    void loadReward(){
        reward = (rewardSource.getCurrentResult());
    }
    @Override
    protected void animateIn() {
        setPositionXY(0.0F, 0.0F);
        setAlpha(0.0F);

        // Buttons get their listeners only when this runnable runs, alongside the move action.
        AbstractBuilder showAction = ActionFactory.createParallel(
                ActionFactory.createMoveTo(0.2f, 1.0f),
                ActionFactory.createRunnable(() -> {
                    bindButtons();
                    onShowComplete();
                }));

        registerListener(showAction);
    }

    @Override
    protected void onEnter() {
        videoButton = (ButtonWidget) findActor("m_btnVideo");

        goldNode = findActor("m_goldNode");
        parLabel = (TextLabel) goldNode.findActor("m_parLabel");
        endLabel = (TextLabel) goldNode.findActor("m_endLabel");

        // Loads both ads that the page's two exits use when the page is entered.
        scratchGame.fullAdManager.loadFullAd(AdType.FullAd_Spin);
        scratchGame.fullAdManager.preloadVideo(AdType.Video_Lucky_Reward);

        context.effectPlayer.playSound("common/sound/sound_转盘获奖时");
        // The second sound starts one second after the first, on an action set to layer -1.
        AbstractBuilder bigCoinAction=ActionFactory.createDelayedRunnable(1.0f,() -> context.effectPlayer.playLimitedSound("common/sound_new/sound_大金币闪光音效-循环",0.6f,4));
        bigCoinAction.setLayer( -1);
        registerListener(bigCoinAction);

        registerVideoListener();
        refreshLabels();
    }
    @Override
    public void setArgs(Object[] objects) {
        super.setArgs(objects);
        loadReward();

    }
    @Override
    protected void animateOut() {
        AbstractBuilder showAction = ActionFactory.createParallel(
                ActionFactory.createMoveTo(0.2f, 1.0f),
                ActionFactory.createRunnable(() -> {
                }),
                ActionFactory.createInvisible());

        registerListener(showAction);
    }
}
