package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.GLoader;
import com.ui.TextLabel;
import com.ui.SceneActor;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;

/**
 * Result dialog for a slot win. It shows the amount, optionally offers a video ad to double it,
 * and reports the player's choice through flowController.setResult.
 */
public class SlotWinDialog extends FadingScreen {
    private SceneActor view;
    private GameController game;

    private String resultType;
    private long winAmount;
    private int multiplier;
    private long baseAmount;

    private boolean adAvailable;
    private boolean claimed;

    private SceneActor.ScaleListener loadCallback;

    public SlotWinDialog() {
        gameApp.loadGroupIfNeeded("res/slot_machine_win.fui");
        setScene("slot_machine_win/普通奖励界面");
        this.game = ((ScratchGame) gameApp).gameController;
        view = ((GLoader) findActor(new String[]{"main"})).getContent();
        SceneActor.ScaleListener cb;
        // The listener is kept in loadCallback so onRemoved can unregister exactly this instance.
        gameApp.addScaleListener(cb = v -> onSceneLoaded());
        loadCallback = cb;
        setScale(gameApp.getScaleX(), gameApp.getScaleY());
    }

    private void onSceneLoaded() {
        if (rootView != null) {
            rootView.setScale(gameApp.getScaleX(), gameApp.getScaleY());
        }
        setScale(gameApp.getScaleX(), gameApp.getScaleY());
    }
    /**
     * Undoes the disabled state that showResult puts on the claim button.
     */
    private void enableClaimButton() {
        view.findActor(new String[]{"claimBtn", "btn"}).setGroupEnabled(true);
        view.findActor(new String[]{"claimBtn", "btn"}).setDebugCascade(false);
    }

    @Override
    public void onRemoved() {
        // Detaches from cashModule and the scale listeners. loadCallback is nulled so a second
        // removal does not try to unregister again.
        super.onRemoved();
        game.cashModule.unregister(this);
        if (loadCallback != null) {
            gameApp.removeScaleListener(loadCallback);
            loadCallback = null;
        }
    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget) view.findActor(new String[]{"claimBtn", "btn"})).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            // Once the doubled reward has been applied, further taps do nothing.
            if (claimed) return;
            // Result 3 means the ad path. pendingWin is set again in case it changed since
            // showResult.
            if (adAvailable) {
                game.cashModule.pendingWin = winAmount;
                game.host.flowController.setResult(3);
                game.host.sceneManager2.showVideoAdWithScene(AdType.Video_Slot_Double, String.valueOf(winAmount));
            } else {
                // Result 1 is a plain claim and result 2 is "no thanks". Both close the dialog and
                // show the slot reward ad one second later.
                game.host.flowController.setResult(1);
                closeDialog();
               game.flagStore.scheduleCallback(1f, game.host.sceneManager2::showSlotRewardAd);
            }
        });
        ((ButtonWidget) view.findActor(new String[]{"noThanks"})).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            game.host.flowController.setResult(2);
            closeDialog();
            game.flagStore.scheduleCallback(1f, game.host.sceneManager2::showSlotRewardAd);
        });
    }

    @Override
    protected void playEntryAnimation() {
        resetOverlay();
        fadeIn(1f);
        setAlpha(0f);
        addAction(ActionFactory.createMoveTo(0.2f, 1f));
        // Buttons get listeners only after 2.5 seconds, so taps during the intro are ignored.
        addAction(ActionFactory.createDelayedRunnable(2.5f, () -> {
            bindButtons();
            playIntro();
        }));
    }

    @Override
    protected void showResult() {
        game.cashModule.pendingWin = winAmount;
        AbstractBuilder action = ActionFactory.createDelayedRunnable(2f, () -> {
            AbstractBuilder d = ActionFactory.createDelayedRunnable(0.25f, () -> gameApp.effectPlayer.playSound("slot_machine/sound/大金币闪光音效"));
            addAction(d);
        });
        action.setLayer(-1);
        addAction(action);

        gameApp.effectPlayer.playSound("slot_machine/sound/小奖励");
        TextLabel coinLabel = (TextLabel) view.findActor(new String[]{"number", "title"});
        // resultType must be set before this runs, because equals is called on it below. Types
        // other than "gold" and "money" leave the label untouched.
        view.behavior.putSubstitution("state", resultType);
        view.findActor(new String[]{"multiple"}).setTitle("X" + multiplier);
        // The claim button stays disabled until enableClaimButton runs 2.5 seconds later.
        view.findActor(new String[]{"claimBtn", "btn"}).setGroupEnabled(false);
        view.findActor(new String[]{"claimBtn", "btn"}).setDebugCascade(true);

        // Reset first so a dialog reused without the ad offer does not keep the previous ad flow.
        adAvailable = false;
        if (game.cashModule.checkSlotAd(resultType, winAmount, multiplier)) {
            adAvailable = true;
            view.behavior.putSubstitution("ad_state", "ad");
            view.findActor(new String[]{"noThanks"}).setAlpha(0f);
            SceneActor e = view.findActor(new String[]{"noThanks"});
            AbstractBuilder e2 = ActionFactory.createMoveTo(0.5f, 0.8f);
            e2.setAlpha(3f);
            e.addAction(e2);
            view.findActor(new String[]{"claimBtn", "btn"}).behavior.putSubstitution("ad_state", "ad");
            game.host.sceneManager2.loadFullAdWithScene(AdType.Video_Slot_Double, String.valueOf(winAmount));
            game.host.sceneManager2.preloadVideo();
        }

        if (resultType.equals("gold")) {
            view.findActor(new String[]{"multiple"}).setTouchable(true);
            coinLabel.setText("+" + baseAmount);
            // The label counts up from base in steps. For example, base 100 and win 300 give 140,
            // then 260, then an eased finish at 300.
            long extra = winAmount - baseAmount;
            coinLabel.addAction(ActionFactory.createSequence(new AbstractBuilder[]{
                    ActionFactory.createWait(0.8f),
                    ActionFactory.createTimedTask(0.2f, (long) (baseAmount + extra * 0.2), "+", null),
                    ActionFactory.createTimedTask(0.3f, (long) (baseAmount + extra * 0.8), "+", null),
                    ActionFactory.createTimedTaskInterpolated(1.2f, winAmount, "+", null, Easing.QuartOut)}));
        } else if (resultType.equals("money")) {
            view.findActor(new String[]{"multiple"}).setTouchable(false);
            coinLabel.setText("0");
            // Amounts up to 500 count up in one step. Larger ones go through 20% and 80% first.
            if (winAmount <= 500L) {
                coinLabel.addAction(ActionFactory.createSequence(new AbstractBuilder[]{
                        ActionFactory.createWait(0.2f),
                        ActionFactory.createTimedTaskExtended(1.4f, winAmount, 10000L, "#0.00", "$", null)}));
            } else {
                coinLabel.addAction(ActionFactory.createSequence(new AbstractBuilder[]{
                        ActionFactory.createWait(0.2f),
                        ActionFactory.createTimedTaskExtended(0.8f, (long) (winAmount * 0.2), 10000L, "#0.00", "$", null),
                        ActionFactory.createTimedTaskExtended(0.3f, (long) (winAmount * 0.8), 10000L, "#0.00", "$", null),
                        ActionFactory.createTimedTaskExtendedInterpolated(1.2f, winAmount, 10000L, "#0.00", "$", null, Easing.QuartOut)}));
            }
        }

        addAction(ActionFactory.createDelayedRunnable(2.5f, () -> enableClaimButton()));

        // Runs when the doubled reward has been granted
        game.cashModule.showRewardPopup(this, () -> {
            // Only acts when the ad was offered. claimed makes later claim taps return early. Both
            // buttons stop taking touches, and the dialog closes after 1.3 seconds.
            if (adAvailable) {
                adAvailable = false;
                claimed = true;
                dismissed = true;
                view.findActor(new String[]{"claimBtn"}).setTouchable(false);
                view.findActor(new String[]{"noThanks"}).setTouchable(false);
                view.findActor(new String[]{"multiple"}).addAction(
                        ActionFactory.createSequence(new AbstractBuilder[]{ActionFactory.createScale(0.3f, 0.3f), ActionFactory.createScale(0.2f, -0.3f)}));
                TextLabel multLabel = (TextLabel) view.findActor(new String[]{"multiple", "title"});
                multLabel.addAction(ActionFactory.createTimedTask(0.25f, multiplier * 2, "X", null));
                AbstractBuilder coinAction = ActionFactory.createTimedTask(0.4f, winAmount * 2L, "+", null);
                coinAction.setAlpha(0.3f);
                coinLabel.addAction(coinAction);
                addAction(ActionFactory.createDelayedRunnable(1.3f, this::closeDialog));
            }
        });
    }

    @Override
    public void setArguments(Object[] args) {
        // Arguments are positional: resultType (String), winAmount (Long), multiplier (Integer),
        // baseAmount (Long). Missing trailing entries keep their previous values. A wrong boxed
        // type throws ClassCastException.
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
