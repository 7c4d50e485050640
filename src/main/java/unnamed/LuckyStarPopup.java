/*
 * Shows a lucky star reward popup. On open it records the visit, rolls a reward and fills the
 * three titles. It then either marks the video button as free or hides the close button for a
 * delay. Claiming happens directly when isRewardEmpty reports true; otherwise it goes through a
 * rewarded video, whose completion callback registered in initViews records the watch and claims.
 * A claim sends an event, credits the currency, counts the reward, starts the home scene's rain
 * effect and closes the popup.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.TextLabel;
import com.ui.ParticleComponent;
import com.ui.SceneActor;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.MainHomeScreen;

public class LuckyStarPopup extends com.ui.FadingScreen {
    /**
     * Casts the inherited context to the game type when the popup is constructed; any other
     * context type throws ClassCastException.
     */
    private final com.bridaro.scratch.ScratchGame game = (com.bridaro.scratch.ScratchGame) context;
    private final com.bridaro.scratch.GameController gameController = game.gameController;

    /**
     * Set from rollReward in initViews and read again by claimReward, so the credited reward
     * matches the title shown.
     */
    private int rewardType;
    private String rewardText;
    private long rewardAmount;

    public LuckyStarPopup() {
        loadLayout("luckyStar/幸运星弹窗");
    }

    private void setTitles() {
        ((TextLabel)findActor("title1")).setText("+" + rewardText);
        ((TextLabel)findActor("title2")).setText("+" + rewardText);
        ((TextLabel)findActor("title3")).setText("+" + rewardText);
    }

    private void showParticleEffect() {
        SceneActor particle = new ParticleComponent("res/particles/star_luckyStar.plist");
        addChild(particle);
        particle.setZOrder(1);
        particle.setPivotAndVisible(0.5f, 0.5f, true);
        particle.setPositionFrom(findActor("icon"));
        findActor("icon").setZOrder(2);
    }

    private void animateCloseButton() {
        findActor("closeBtn").setAlpha(0f);
        // The close button starts at alpha 0, and one second later it gets the action made by
        // createMoveTo(1f, 1f).
        this.registerListener(ActionFactory.createDelayedRunnable(1f, () -> {
            findActor("closeBtn").registerListener(ActionFactory.createMoveTo(1f, 1f));
        }));
    }

    private void claimReward() {
        // The event is sent with counts read before addLuckyStarReward runs, so it reports the
        // state from before this claim.
        game.flowController.sendClaimStarEvent(gameController.ufoModule.getLuckyStarRewardCount(), gameController.ufoModule.getCurDayVideoCount());
        // Not animated: no coins fly to the header here (the rain lands nowhere), and the header
        // animates only a fall (ValueRange.isChanged), so the plain change event updates it.
        gameController.currencyModule.changeCurrency(rewardType, rewardAmount, false, ChangeReason.LUCKY_STAR, gameController.ufoModule.getLuckyStarRewardCount());
        // Counted after changeCurrency, so the count passed with ChangeReason.LUCKY_STAR is also
        // the pre-claim value.
        gameController.ufoModule.addLuckyStarReward();
        ((MainHomeScreen) context.getCurrentScene()).spawnRainEffect(rewardType);
        close();
    }

    @Override
    public void onRemoved() {
        // Passes this popup to the controller before the base removal; it is the same object used
        // for the video-reward registration in initViews.
        gameController.notifyObject(this);
        super.onRemoved();
    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget)findActor("videoBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (btn) -> {
            // A free claim is granted directly. Otherwise the reward comes only through the video
            // callback registered in initViews.
            if (gameController.ufoModule.isRewardEmpty()) {
                claimReward();
            } else {
                game.fullAdManager.showVideoAd(AdType.Video_Lucky_Star);
            }
        });
        ((ButtonWidget)findActor("closeBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (btn) -> {
            close();
        });
    }

    @Override
    protected void initViews() {
        this.showParticleEffect();
        gameController.ufoModule.recordLuckyStarOpen();
        findActor("closeBtn").setTouchable(true);
        // When isRewardEmpty is true, the video button shows its free page and the close button
        // stays visible. Otherwise the close button is hidden and delayed by animateCloseButton.
        if(gameController.ufoModule.isRewardEmpty()) {
            findActor("videoBtn").behavior.setSelectedPage("isFree", "yes");
        } else {
            animateCloseButton();
        }
        UfoFeature.RewardRoll reward = gameController.ufoModule.rollReward();
        rewardType = reward.rewardType;
        rewardAmount = reward.amount;
        // e.g. a roll of type 2 switches page c1 to cash and formats the amount with
        // formatUsdFine; any other type uses formatInteger.
        if (rewardType == 2) {
            behavior.setSelectedPage("c1", "cash");
            rewardText = TimeUtils.formatUsdFine(rewardAmount);
        } else {
            rewardText = TimeUtils.formatInteger(rewardAmount);
        }
        setTitles();
        // Only a reward for Video_Lucky_Star leads to a claim; this popup ignores callbacks for
        // other ad types.
        gameController.dispatchVideoReward(this, (rewarded) -> {
            if (AdType.Video_Lucky_Star == rewarded) {
                gameController.ufoModule.recordVideoWatched();
                claimReward();
            }
        });
        // Preloaded on open, so a tap on the video button can show the ad without a separate load
        // step first.
        game.fullAdManager.preloadVideo(AdType.Video_Lucky_Star);
        context.effectPlayer.playSound("common/sound/sound_到账啦");
    }

    @Override
    protected float getBackgroundAlpha() {
        return 0.9f;
    }
}
