/*
 * Shows the slot machine win screen. setArgs supplies result type, win amount, multiplier and base
 * amount, and must run before onEnter, which calls equals on resultType. onEnter selects the page,
 * starts the coin count-up and, when slotModule allows doubling, offers a video ad. animateIn
 * fades in and binds the buttons after 2.5 s. Claiming either plays the video or closes and
 * schedules a reward ad one second later, as "no thanks" does. A callback posted to slotModule
 * doubles the shown multiplier and coins once the ad reward arrives, then closes the dialog.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.GLoader;
import com.ui.TextLabel;
import com.ui.SceneActor;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;

public class SlotWinDialog extends FadingScreen {
    /**
     * Content of the "main" loader; every widget lookup goes through it.
     */
    private SceneActor view;
    private GameController game;

    private String resultType;
    private long winAmount;
    private int multiplier;
    private long baseAmount;

    /**
     * True while the double-reward video is offered: set in onEnter, cleared when the reward
     * callback runs.
     */
    private boolean adAvailable;
    /**
     * Set once the doubled reward is shown, so later claim taps return early.
     */
    private boolean claimed;

    /**
     * Kept so onRemoved can unregister the same listener instance that the constructor added.
     */
    private SceneActor.ScaleListener loadCallback;

    public SlotWinDialog() {
        // The group and layout are loaded before findActor, which depends on them; the current
        // scale is applied at once so the first frame matches before any scale change.
        context.loadGroupIfNeeded("res/slot_machine_win.fui");
        loadLayout("slot_machine_win/普通奖励界面");
        this.game = ((ScratchGame) context).gameController;
        view = ((GLoader) findActor(new String[]{"main"})).getContent();
        SceneActor.ScaleListener cb;
        context.addScaleListener(cb = v -> onSceneLoaded());
        loadCallback = cb;
        setScale(context.getScaleX(), context.getScaleY());
    }

    /**
     * Runs on every context scale change; the background is rescaled too when present.
     */
    private void onSceneLoaded() {
        if (background != null) {
            background.setScale(context.getScaleX(), context.getScaleY());
        }
        setScale(context.getScaleX(), context.getScaleY());
    }
    /**
     * Undoes the disabled state that onEnter puts on the claim button.
     */
    private void enableClaimButton() {
        view.findActor(new String[]{"claimBtn", "btn"}).setGroupEnabled(true);
        view.findActor(new String[]{"claimBtn", "btn"}).setDebugCascade(false);
    }

    @Override
    public void onRemoved() {
        // Detaches from slotModule and the scale listeners. loadCallback is nulled so a second
        // removal does not try to unregister again.
        super.onRemoved();
        game.slotModule.postMessage(this);
        if (loadCallback != null) {
            context.removeScaleListener(loadCallback);
            loadCallback = null;
        }
    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget) view.findActor(new String[]{"claimBtn", "btn"})).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            if (claimed) return;
            // Result 3 means the ad path.
            if (adAvailable) {
                game.host.flowController.sendSlotRewardEvent(3);
                game.host.fullAdManager.showVideoAdWithScene(AdType.Video_Slot_Double, String.valueOf(winAmount));
            } else {
                // Without the ad offer, event 1 is sent and the reward ad is scheduled 1 s after
                // closing, the same as the "no thanks" path with event 2.
                game.host.flowController.sendSlotRewardEvent(1);
                close();
               game.flagStore.schedule(1f, game.host.fullAdManager::showSlotRewardAd);
            }
        });
        ((ButtonWidget) view.findActor(new String[]{"noThanks"})).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            game.host.flowController.sendSlotRewardEvent(2);
            close();
            game.flagStore.schedule(1f, game.host.fullAdManager::showSlotRewardAd);
        });
    }

    @Override
    protected void animateIn() {
        setAlpha(0f);
        registerListener(ActionFactory.createMoveTo(0.2f, 1f));
        registerListener(ActionFactory.createDelayedRunnable(2.5f, () -> {
            bindButtons();
            onShowComplete();
        }));
    }

    @Override
    protected void onEnter() {
        // The sparkle sound plays 2.25 s after entry through a nested delay; layer -1 is set only
        // on the outer action.
        AbstractBuilder action = ActionFactory.createDelayedRunnable(2f, () -> {
            AbstractBuilder d = ActionFactory.createDelayedRunnable(0.25f, () -> context.effectPlayer.playSound("slot_machine/sound/大金币闪光音效"));
            registerListener(d);
        });
        action.setLayer(-1);
        registerListener(action);

        context.effectPlayer.playSound("slot_machine/sound/小奖励");
        TextLabel coinLabel = (TextLabel) view.findActor(new String[]{"number", "title"});
        view.behavior.setSelectedPage("state", resultType);
        view.findActor(new String[]{"multiple"}).setTitle("X" + multiplier);
        // The claim button stays disabled until the delayed enableClaimButton call 2.5 s later.
        view.findActor(new String[]{"claimBtn", "btn"}).setGroupEnabled(false);
        view.findActor(new String[]{"claimBtn", "btn"}).setDebugCascade(true);

        // Reset on each entry so a reused dialog does not keep an earlier ad offer.
        adAvailable = false;
        // When doubling is allowed, both the dialog and the claim button switch to the ad page,
        // "no thanks" fades in from alpha 0, and the video for this win amount is loaded and
        // preloaded.
        if (game.slotModule.canDoubleReward(resultType, winAmount, multiplier)) {
            adAvailable = true;
            view.behavior.setSelectedPage("ad_state", "ad");
            view.findActor(new String[]{"noThanks"}).setAlpha(0f);
            SceneActor e = view.findActor(new String[]{"noThanks"});
            AbstractBuilder e2 = ActionFactory.createMoveTo(0.5f, 0.8f);
            e2.setAlpha(3f);
            e.registerListener(e2);
            view.findActor(new String[]{"claimBtn", "btn"}).behavior.setSelectedPage("ad_state", "ad");
            game.host.fullAdManager.loadFullAdWithScene(AdType.Video_Slot_Double, String.valueOf(winAmount));
            game.host.fullAdManager.preloadVideo();
        }

        if (resultType.equals("gold")) {
            view.findActor(new String[]{"multiple"}).setTouchable(true);
            coinLabel.setText("+" + baseAmount);
            // The count-up passes 20% and 80% of the extra before easing to winAmount; e.g. base
            // 100 and win 600 show +100, then +200, +500 and +600.
            long extra = winAmount - baseAmount;
            coinLabel.registerListener(ActionFactory.createSequence(new AbstractBuilder[]{
                    ActionFactory.createWait(0.8f),
                    ActionFactory.createTimedTask(0.2f, (long) (baseAmount + extra * 0.2), "+", null),
                    ActionFactory.createTimedTask(0.3f, (long) (baseAmount + extra * 0.8), "+", null),
                    ActionFactory.createTimedTaskInterpolated(1.2f, winAmount, "+", null, Easing.QuartOut)}));
        } else if (resultType.equals("money")) {
            view.findActor(new String[]{"multiple"}).setTouchable(false);
            coinLabel.setText("0");
            // Amounts up to 500 count up in one 1.4 s step; larger ones step through 20% and 80%
            // first, e.g. 1000 goes 200, 800, then 1000.
            if (winAmount <= 500L) {
                coinLabel.registerListener(ActionFactory.createSequence(new AbstractBuilder[]{
                        ActionFactory.createWait(0.2f),
                        ActionFactory.createTimedTaskExtended(1.4f, winAmount, 10000L, "#0.00", "$", null)}));
            } else {
                coinLabel.registerListener(ActionFactory.createSequence(new AbstractBuilder[]{
                        ActionFactory.createWait(0.2f),
                        ActionFactory.createTimedTaskExtended(0.8f, (long) (winAmount * 0.2), 10000L, "#0.00", "$", null),
                        ActionFactory.createTimedTaskExtended(0.3f, (long) (winAmount * 0.8), 10000L, "#0.00", "$", null),
                        ActionFactory.createTimedTaskExtendedInterpolated(1.2f, winAmount, 10000L, "#0.00", "$", null, Easing.QuartOut)}));
            }
        }

        registerListener(ActionFactory.createDelayedRunnable(2.5f, () -> enableClaimButton()));

        // Runs when the doubled reward has been granted
        game.slotModule.postSpinResult(this, () -> {
            // Acts only while the offer is open; clearing adAvailable and setting claimed make
            // repeat callbacks and later claim taps do nothing.
            if (adAvailable) {
                adAvailable = false;
                claimed = true;
                payload = true;
                view.findActor(new String[]{"claimBtn"}).setTouchable(false);
                view.findActor(new String[]{"noThanks"}).setTouchable(false);
                view.findActor(new String[]{"multiple"}).registerListener(
                        ActionFactory.createSequence(new AbstractBuilder[]{ActionFactory.createScale(0.3f, 0.3f), ActionFactory.createScale(0.2f, -0.3f)}));
                TextLabel multLabel = (TextLabel) view.findActor(new String[]{"multiple", "title"});
                // Multiplier and coins count up to double, e.g. X3 and +600 become X6 and +1200,
                // and the dialog closes 1.3 s later.
                multLabel.registerListener(ActionFactory.createTimedTask(0.25f, multiplier * 2, "X", null));
                AbstractBuilder coinAction = ActionFactory.createTimedTask(0.4f, winAmount * 2L, "+", null);
                coinAction.setAlpha(0.3f);
                coinLabel.registerListener(coinAction);
                registerListener(ActionFactory.createDelayedRunnable(1.3f, this::close));
            }
        });
    }

    @Override
    public void setArgs(Object[] args) {
        // Arguments are read by position and each is optional: absent ones keep their previous
        // values. The order is String result type, Long win, Integer multiplier, Long base; any
        // other type throws ClassCastException.
        if (args.length > 0) {
            resultType = (String) args[0];
        }
        if (args.length > 1) {
            winAmount = (Long) args[1];
        }
        if (args.length > 2) {
            multiplier = (Integer) args[2];
        }
        if (args.length > 3) {
            baseAmount = (Long) args[3];
        }
    }
}
