/*
 * Shows the slot machine's remaining cooldown as hh:mm:ss with a progress bar, and offers a video
 * ad while a free spin is available. The constructor loads the layout and follows the context's
 * scale. onEnter looks up the labels and bar, draws the first state and registers slotModule
 * callbacks. These refresh the countdown, recheck the ad state and close the page once the
 * cooldown ends. onRemoved posts this page to slotModule and drops the scale listener.
 */
package unnamed;

public class SlotCountdownPage extends com.ui.FadingScreen {
    private com.ui.TextLabel hourLabel;
    private com.ui.TextLabel minuteLabel;
    private com.ui.TextLabel secondLabel;
    private com.ui.SceneActor mainView;
    private com.ui.ProgressBarWidget progressBar;
    private long elapsedSeconds = 0L;
    /**
     * Cleared when the cooldown ends, so ad button clicks do nothing during the one-second delay
     * before the page closes.
     */
    private boolean adClickEnabled = true;
    private final com.bridaro.scratch.GameController gameContext;
    private com.ui.SceneActor.ScaleListener refreshListener;

    public SlotCountdownPage() {
        loadLayout("slot_machine/倒计时界面");
        this.gameContext = ((com.bridaro.scratch.ScratchGame) this.context).gameController;
        com.ui.SceneActor.ScaleListener refresh = (actor) -> this.onRefresh();
        this.context.addScaleListener(refresh);
        // Kept so onRemoved can unregister this same listener instance.
        this.refreshListener = refresh;
        this.setScale(this.context.getScaleX(), this.context.getScaleY());
    }

    private void onRefresh() {
        if (this.background != null) {
            this.background.setScale(this.context.getScaleX(), this.context.getScaleY());
        }
        this.setScale(this.context.getScaleX(), this.context.getScaleY());
    }

    private void updateCountdown(boolean animate) {
        this.elapsedSeconds = this.gameContext.slotModule.getRemainingCooldown();
        long duration = this.gameContext.slotModule.getCooldownDuration();
        // Example: 3725 remaining seconds give 1 hour, 125 left, 2 minutes and 5 seconds, shown as
        // 01:02:05. Values of ten or more are shown without padding.
        long hours = this.elapsedSeconds / 3600L;
        long remaining = this.elapsedSeconds - hours * 3600L;
        long minutes = remaining / 60L;
        long seconds = this.elapsedSeconds - hours * 3600L - minutes * 60L;
        this.hourLabel.setText(hours <= 9L ? "0" + hours : "" + hours);
        this.minuteLabel.setText(minutes <= 9L ? "0" + minutes : "" + minutes);
        this.secondLabel.setText(seconds <= 9L ? "0" + seconds : "" + seconds);
        // The fraction of the cooldown still left. A zero duration gives an infinite or NaN float
        // rather than an exception.
        float progress = (float) this.elapsedSeconds / (float) duration;
        if (this.gameContext.loopCount == 2) {
            this.context.effectPlayer.playSound("common/sound/sound_翻牌倒计时每秒一响循环");
        }

        // With animate set, the bar tweens to the new fraction over half a second with quad-out
        // easing; otherwise it jumps there.
        if (animate) {
            this.progressBar.addToStage();
            this.progressBar.registerListener(ActionFactory.createSizeInterpolated(0.5F, progress, Easing.QuadOut));
        } else {
            this.progressBar.addToStage();
            this.progressBar.setProgress(progress);
        }

    }

    private void checkAdState() {
        // The ad position is marked only on the switch to valid, so repeated checks while valid
        // mark it once. Without a free spin, the state is set to invalid on every check.
        if (this.gameContext.slotModule.isFreeSpinAvailable()) {
            if (!this.mainView.behavior.hasAttribute("ad_state", "valid")) {
                this.mainView.behavior.setSelectedPage("ad_state", "valid");
                this.gameContext.host.fullAdManager.markAdPosition(com.bridaro.scratch.AdType.Video_Slot_CD_TIME);
            }
        } else {
            this.mainView.behavior.setSelectedPage("ad_state", "invalid");
        }

    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        this.gameContext.slotModule.postMessage(this);
        if (this.refreshListener != null) {
            this.context.removeScaleListener(this.refreshListener);
            this.refreshListener = null;
        }

    }

    @Override
    protected void bindButtons() {
        // The back button exists only when the layout has a head. It closes this page and also the
        // test menu and slot machine windows.
        if (this.hasNamedChild("head")) {
            ((com.ui.ButtonWidget) this.findActor("head", "m_backBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (v) -> {
                this.close();
                this.context.getCurrentScene().closeWindow(SlotTestMenu.class);
                this.context.getCurrentScene().closeWindow(SlotMachineScene.class);
            });
        }

        ((com.ui.ButtonWidget) this.mainView.findActor("adBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (v) -> {
            if (this.adClickEnabled) {
                this.gameContext.host.fullAdManager.showAd(com.bridaro.scratch.AdType.Video_Slot_CD_TIME);
            }

        });
        // The test button is touchable only in test mode, and its handler rechecks the flag at
        // click time.
        if (this.gameContext.host.gameHost.getBoolean("testmode", false)) {
            this.findActor("testBtn").setTouchable(true);
            ((com.ui.ButtonWidget) this.findActor("testBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (v) -> {
                if (this.gameContext.host.gameHost.getBoolean("testmode", false)) {
                    this.context.getCurrentScene().openWindow(SlotTestMenu.class, new Object[0]);
                }

            });
        } else {
            this.findActor("testBtn").setTouchable(false);
        }

    }

    @Override
    protected void onEnter() {
        this.gameContext.host.flowController.sendCountdownEvent();
        this.mainView = ((com.ui.GLoader) this.findActor("main")).getContent();
        this.hourLabel = (com.ui.TextLabel) this.mainView.findActor("time", "hour");
        this.minuteLabel = (com.ui.TextLabel) this.mainView.findActor("time", "min");
        this.secondLabel = (com.ui.TextLabel) this.mainView.findActor("time", "sec");
        this.progressBar = (com.ui.ProgressBarWidget) this.mainView.findActor("cdBar");
        com.ui.SceneActor tail = new com.ui.ParticleComponent("res/particles/bar_tail_short.plist");
        com.ui.SceneActor light = this.progressBar.findActor("light");
        tail.setPositionXY(light.getScaleX() * 0.5F, light.getScaleY() * 0.5F - 20.0F);
        light.addChild(tail);
        // The bar starts empty, so the first animated update grows it from zero.
        this.progressBar.setProgress(0.0F);
        this.updateCountdown(true);
        this.checkAdState();
        this.gameContext.slotModule.postImmediate(this, () -> {
            this.updateCountdown(true);
        });
        this.gameContext.slotModule.postReset(this, () -> {
            // The page closes one second later only when the cooldown has run out and the daily
            // spin limit is not reached; otherwise it stays.
            if (this.gameContext.slotModule.getRemainingCooldown() <= 0 && !this.gameContext.slotModule.isDailySpinLimitReached()) {
                this.adClickEnabled = false;
                this.registerListener(ActionFactory.createDelayedRunnable(1.0F, this::close));
            }
        });
        this.gameContext.slotModule.postFreeSpin(this, () -> {
            this.checkAdState();
        });
        // The game-info button in the head is hidden and made untouchable.
        if (this.hasNamedChild("head")) {
            com.ui.SceneActor gameInfoBtn = this.findActor("head", "m_btnGameInfo");
            gameInfoBtn.setAlpha(0.0F);
            gameInfoBtn.setSquareSize(0.0F);
            gameInfoBtn.setTouchable(false);
            gameInfoBtn.setGroupEnabled(false);
        }

    }
}
