/*
 * Scratch-card popup. setArgs loads the card's info and, for ordinary cards, may open the lock
 * page. initViews draws the reward and places shuffled slot symbols in the grid, and animateIn
 * runs the intro before the close button responds. The eraser listener drives the rest: the first
 * stroke records the play and stops the page from closing. Progress plays a throttled scratch
 * sound. Completion highlights the winning symbols, then after 1.8s shows a full-screen ad and
 * either opens the instructions page or settles the reward.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.GLoader;
import com.ui.TextLabel;
import com.ui.LayoutUtils;
import com.ui.ParticleComponent;
import com.ui.QuadRenderer;
import com.ui.SceneActor;
import com.ui.ScrollPane;
import com.ui.SceneActor;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.ScratchGame;
import com.bridaro.scratch.MainHomeScreen;
import java.util.Iterator;

/**
 * Reads cardData and position, which only setArgs sets, so setArgs must run before initViews and
 * animateIn.
 */
public class ScratchCardPage extends FadingScreen {
    private int cardIndex;
    private Vector2 position;
    private int cardType;
    /**
     * Set when scratching starts; from then on onBackPressed returns false and leaves the back key
     * unhandled.
     */
    private boolean scratched;
    /**
     * Count of slots showing winId, filled by initSlots. It is 3 on a winning card with at least
     * three grid cells and at most 2 on a losing one, which decides the pulse in
     * onScratchComplete.
     */
    private int matchCount;
    private ButtonWidget closeButton;
    private ScrollPane scratchGrid;
    private ScratchEraser bigScratch;
    private GLoader winIcon;
    private SceneActor winLabel;
    private TextLabel winTitle;
    private SceneActor guideHand;
    private QuadRenderer background;
    private GLoader banner;
    private ScratchCardManager.CardInfo cardData;
    private ScratchCardManager.RewardResult cardResult;
    private Array<Slot> slots;
    private ScratchGame game;
    private GameController scratchModel;
    private ScratchCardManager cardManager;
    private MainHomeScreen navigator;

    /**
     * Model for one grid cell: the symbol number and image picked in initSlots, the view it is
     * bound to, and the active flag and title used by the small-prize cell.
     */
    class Slot {
        public String imageName;
        public boolean isActive;
        public SceneActor view;
        public String title;
        public int prize;
    }

    public ScratchCardPage() {
        context.loadGroupIfNeeded("res/tips.fui");
        loadLayout("scratch/刮刮卡页面");
        // The context must be a ScratchGame and the current scene a MainHomeScreen, or these casts
        // throw ClassCastException.
        game = (ScratchGame) context;
        scratchModel = game.gameController;
        cardManager = scratchModel.scratchCardModule;
        setScale(context.getScaleX(), context.getScaleY());
        navigator = (MainHomeScreen) game.getCurrentScene();
    }

    @Override
    protected void initViews() {
        game.flowController.sendScratchCardEvent();
        closeButton = (ButtonWidget) findActor("m_btnClose");
        closeButton.setTouchable(true);
        scratchGrid = (ScrollPane) findActor("m_guagua");
        // The grid takes no touches; scratching goes through the bigScratch eraser, whose listener
        // is set below.
        scratchGrid.setTouchable(false);
        bigScratch = (ScratchEraser) findActor("m_bigScratch");
        winLabel = findActor("m_winLabel");
        winIcon = (GLoader) winLabel.findActor("m_winIcon");
        winTitle = (TextLabel) winLabel.findActor("m_winTitle");
        // Preloaded here because onScratchComplete shows this ad 1.8s after the card is fully
        // scratched.
        game.fullAdManager.preloadAd(AdType.FullAd_Scratch);
        // initSlots needs scratchGrid from above and fills slots and matchCount, which the scratch
        // listener's completion reads later.
        initSlots();
        initScratchListener();
        refreshWinInfo();
        if (scratchModel.guideModule.canShowFirstScratch()) {
            setupGuideHand(bigScratch);
        }
        if (cardData.isSpecialCard) {
            // A limitVal of 3 maps to step 1 and any other value to step 2; onStart uses the same
            // mapping when scratching begins.
            int stepVal = (cardData.meta.limitVal != 3) ? 2 : 1;
            game.flowController.sendSpecialScratchCardShownEvent(stepVal);
        }
    }

    @Override
    protected void bindButtons() {
        closeButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) (widget) -> close());
    }

    @Override
    protected void onHidden() {
        scratchModel.dispatchEvent(GameEventType.OnHomeZoomAniStop);
        scratchModel.ufoModule.countSwitch();
        scratchModel.ufoModule.tryOpenUfo();
        super.onHidden();
    }

    @Override
    protected void animateIn() {
        // position.y was already lowered by 90 in setArgs.
        setY(position.y);
        setSquareSize(1.0F);
        setAlpha(1.0F);
        behavior.playAnimation("open", 0.0F, 1);
        banner = (GLoader) findActor("m_banner");
        banner.onNameSet(cardData.coverUrl);
        background = (QuadRenderer) findActor("m_bg");
        background.setColor(cardData.parseColor());
        // bindButtons attaches the close listener, so the close button does nothing until this 0.4s
        // intro finishes.
        registerListener(ActionFactory.createSequence(ActionFactory.createRotateInterpolated(0.4F, 0.0F, 0.0F, Easing.Linear), ActionFactory.createRunnable(() -> {
            bindButtons();
            refreshGuideHand();
        })));
    }

    @Override
    protected void animateOut() {
        registerListener(ActionFactory.createSequence(ActionFactory.createMoveToInterpolated(0.3F, 0.0F, Easing.Linear), ActionFactory.createInvisible()));
    }

    @Override
    public boolean onBackPressed() {
        if (scratched) {
            return false;
        } else {
            // Before scratching, back also closes any lock page that setArgs may have opened, then
            // consumes the key.
            navigator.closeWindow(ScratchLockPage.class);
            close();
            return true;
        }
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // args must be {Integer index, Vector2 position, Integer type} in that order; any other
        // shape fails these casts.
        cardIndex = (Integer)args[0];
        position = (Vector2)args[1];
        cardType = (Integer)args[2];
        // Changes the caller's own Vector2 through the shared reference, so the caller also sees y
        // lowered by 90.
        position.y -= 90.0F;
        loadCardData();
        // Ordinary cards sync the play count and open the lock page when canUnlockCurrent is true,
        // or else play a pop sound; special cards only log.
        if (!cardManager.isSpecialCard(cardIndex)) {
            cardManager.syncParPlayCount();
            if (cardManager.canUnlockCurrent()) {
                navigator.openWindow(ScratchLockPage.class, cardType);
            } else {
                context.effectPlayer.playSound("common/sound/sound_pop");
            }
        } else {
            LayoutUtils.log("特殊刮刮卡");
        }

    }

    @Override
    public void onRemoved() {
        scratchModel.notifyObject(this);
        super.onRemoved();
    }

    void loadCardData() {
        cardData = cardManager.buildCardInfo(cardIndex);
    }

    private void initSlots() {
        // The reward is drawn while the views are built, before any scratching; cardManager.onPlay
        // runs only once the first stroke lands.
        cardResult = cardManager.drawReward(cardIndex, true);
        slots = new Array<>();

        // A winning card gets the prize symbol in its first three slots; the order is shuffled below.
        for(int i = 0; i < scratchGrid.getChildren().size; ++i) {
            Slot s = new Slot();
            int win = cardData.winId;
            if (cardResult.hasPrize && i < 3) {
                s.prize = win;
                s.imageName = cardData.iconPath + win;
            } else {
                // Rerolls a number in 1..6 until it differs from winId, so a non-prize slot shows
                // the win symbol only if the next step sets it.
                for(s.prize = MathUtils.random(1, 6); s.prize == win; s.prize = MathUtils.random(1, 6)) {
                }

                // On a losing card, slots 3 and 4 each show the win symbol when the roll is
                // 51..100 out of 1..100, a 50% chance, which gives at most two matches.
                if (!cardResult.hasPrize && (i == 3 || i == 4) && MathUtils.random(1, 100) > 50) {
                    s.prize = win;
                }

                s.imageName = cardData.iconPath + s.prize;
            }

            if (s.prize == win) {
                ++matchCount;
            }

            // Slot 3 carries the small-prize marker. On a winning card it is not one of the three
            // prize symbols, because those are slots 0 to 2.
            if (cardResult.useSmallPrize && i == 3) {
                s.isActive = cardResult.useSmallPrize;
                s.title = cardResult.rewardIcon;
            }

            slots.add(s);
        }

        slots.sort((a, b) -> (int)Math.random() * slots.size);
        // Spreads the prize symbols and the small-prize slot over random grid cells; slots are
        // bound to views only after this.
        slots.shuffle();

        // Slot i binds to grid child i. Its image is iconPath plus the number plus ".png", so
        // number 4 gives iconPath + "4.png".
        for(int i = 0; i < slots.size; ++i) {
            Slot s = slots.get(i);
            SceneActor sv = scratchGrid.getChildren().get(i);
            s.view = sv;
            sv.onNameSet(s.imageName + ".png");
            if (s.isActive) {
                sv.behavior.setSelectedPage("tab", "active");
                ButtonWidget g = (ButtonWidget)sv.findActor("m_activeTitle");
                g.behavior.setSelectedPage("tab", cardResult.rewardName);
                g.setTitle(s.title);
                // Special prizes get a title font scale of 80 on the active cell.
                if (cardResult.isSpecialPrize()) {
                    g.titleLabel.setFontScale(80.0F);
                }
            }
        }

    }

    private void initScratchListener() {
        bigScratch.setListener(new ScratchEraser.Listener() {
            @Override
            public void complete() {
                ScratchCardPage.this.onScratchComplete();
            }

            @Override
            public void onStart() {
                // The first stroke blocks back navigation, disables the close button and runs a
                // 0.3s action on it, then records the play for this card.
                ScratchCardPage.this.scratched = true;
                ScratchCardPage.this.closeButton.setGroupEnabled(false);
                ScratchCardPage.this.closeButton.registerListener(ActionFactory.createMoveTo(0.3F, 0.0F));
                ScratchCardPage.this.cardManager.onPlay(ScratchCardPage.this.cardIndex);
                if (ScratchCardPage.this.cardData.isSpecialCard) {
                    int stepVal = ScratchCardPage.this.cardData.meta.limitVal != 3 ? 2 : 1;
                    game.flowController.sendSpecialScratchCardEvent(stepVal);
                    // For special cards the limit is reset as soon as scratching starts, not when
                    // it completes.
                    cardManager.resetLimit(cardIndex);
                }

            }

            @Override
            public void onProgress(float p) {
                // The 0.2s timer named CheckScratchPar does nothing itself. While it exists no new
                // sound starts, so steady scratching restarts the loop sound about every 0.2s at
                // most.
                if (!game.timers.contains("CheckScratchPar")) {
                    context.effectPlayer.playLimitedSound("common/sound_new/sound_刮卡时沙沙声-循环", 0.3F, 4);
                    game.timers.schedule(0.2F, () -> {
                    }, "CheckScratchPar");
                }

            }
        });
    }

    private void setupGuideHand(SceneActor actor) {
        // At most one guide hand is created per page.
        if (guideHand != null) {
            return;
        }
        guideHand = context.sceneManager.createByUrl("main/指引/手指");
        guideHand.setPositionXY(202.0F, 192.0F);
        // The hand starts at (202,192), then steps through (678,192), (202,667) and (678,667) in
        // 0.3s each, and ends with a 1s wait.
        AbstractBuilder action = ActionFactory.createSequence(
                ActionFactory.createRotate(0.0F, 202.0F, 192.0F),
                ActionFactory.createMoveTo(0.0F, 1.0F),
                ActionFactory.createWait(0.3F),
                ActionFactory.createRotate(0.3F, 678.0F, 192.0F),
                ActionFactory.createRotate(0.3F, 202.0F, 667.0F),
                ActionFactory.createRotate(0.3F, 678.0F, 667.0F),
                ActionFactory.createMoveTo(0.1F, 0.0F),
                ActionFactory.createWait(1.0F)
        );
        action.setLayer(-1);
        guideHand.registerListener(action);
        // Sets the hand's touchable flag from the same canShowFirstScratch check used in
        // initViews.
        refreshGuideHand();
        actor.addChild(guideHand);
    }

    private void onScratchComplete() {
        // Winning cards get the ribbon effect and its sound; losing cards get only the reward
        // sound.
        if (cardResult.hasPrize) {
            playRibbonEffect();
        } else {
            context.effectPlayer.playLimitedSound("common/sound_new/sound_刮出奖励", 0.6F, 4);
        }

        Iterator slotIterator = slots.iterator();

        // The outer loop runs only once: after handling the slots it schedules the delayed step
        // and returns.
        while(true) {
            while(slotIterator.hasNext()) {
                Slot slot = (Slot)slotIterator.next();
                SceneActor slotView = slot.view;
                // matchCount reaches 3 only on a winning card, so only its prize symbols run two
                // 0.35s steps, to 1.2 and back to 1.0. Any small-prize cell plays winAni with a
                // repeat count of -1.
                if (matchCount >= 3 && slot.prize == cardData.winId) {
                    AbstractBuilder action = ActionFactory.createSequence(ActionFactory.createMove(0.35F, 1.2F), ActionFactory.createMove(0.35F, 1.0F));
                    action.setLayer(3);
                    slotView.registerListener(action);
                } else if (slot.isActive) {
                    slotView.behavior.setSelectedPage("tab", "active");
                    slotView.findActor("m_activeTitle").behavior.playAnimation("winAni", 0.0F, -1);
                }
            }

            this.registerListener(ActionFactory.createDelayedRunnable(1.8F, () -> {
                game.fullAdManager.showAd(AdType.FullAd_Scratch);
                if (scratchModel.guideModule.canShowGuideTips()) {
                    navigator.openWindow(GameInstructionPage.class, 2);
                } else {
                    // Reached only when guideModule reports unavailable; the reward is then settled
                    // here with factor 1.0.
                    cardManager.settleReward(1.0F, ChangeReason.SCRATCH, scratchModel.lastTime);
                }

            }));
            return;
        }
    }

    private void refreshWinInfo() {
        winLabel.setTitle(cardData.prizeIcon);
        // The count placeholder is 3, the number of matching symbols on a winning card.
        winTitle.putSubstitution("count", 3);
        winTitle.applySubstitutions();
        winIcon.onNameSet(cardData.winImagePath);
        winLabel.behavior.setSelectedPage("tab", cardData.specialState);
    }

    private void refreshGuideHand() {
        if (guideHand != null) {
            guideHand.setTouchable(scratchModel.guideModule.canShowFirstScratch());
        }

    }

    private void playRibbonEffect() {
        context.effectPlayer.playLimitedSound("common/sound_new/sound_彩带出现", 0.6F, 4);

        // Six ribbon bursts start at delays 0, 0.15, 0.30, 0.45, 0.60 and 0.75s, each placed at
        // half of getScaleX and 0.3 of getScaleY with size 1.8.
        for(int i = 0; i < 6; ++i) {
            this.registerListener(ActionFactory.createDelayedRunnable(0.15F * i, () -> {
                SceneActor p = new ParticleComponent("ribbon.plist");
                p.setPositionXY(getScaleX() * 0.5F, getScaleY() * 0.3F);
                p.setSquareSize(1.8F);
                addChild(p);
            }));
        }

    }
}
