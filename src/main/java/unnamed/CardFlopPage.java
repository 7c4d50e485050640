package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ui.ButtonView;
import com.ui.DebugLog;
import com.ui.ListView;
import com.ui.ProgressView;
import com.ui.SkeletonView;
import com.ui.TextLabel;
import com.ui.UiController;
import com.ui.UiNode;

/**
 * Card-flop page: deals the card list with an animated shuffle, flips cards on touch or in bulk,
 * and shows the cooldown countdown and the reward-video buttons.
 */
public class CardFlopPage extends UiNode {
    private com.bridaro.scratch.MainScene flopAnim;
    private com.ui.UiNode flopAnimRoot;
    private boolean animationDone;
    private boolean cdSoundPlayed;
    private boolean animating;
    private ListView cardList;
    private ProgressView cdBar;
    private TextLabel secLabel;
    private TextLabel minLabel;
    private TextLabel hourLabel;
    private com.bridaro.scratch.GameController game;
    private com.bridaro.scratch.GameContext scene;
    private boolean flipping;
    private boolean lastCardSoundPlayed;

    public void startFlop(boolean isReplay) {
        // A first play goes ahead only while audioModule.isFlopping() is true; a replay skips this
        // check.
        if (!game.audioModule.isFlopping() && !isReplay) {
            DebugLog.log("intiCardListAni", "已有打开的动画", "动画正在进行中");
            return;
        }

        // animationDone makes a first play run once; replays ignore it.
        if (this.animationDone && !isReplay) {
            DebugLog.log("intiCardListAni", "已执行过动画");
            return;
        }
        // Unlike the checks above, this guard also blocks replays, so a replay never restarts a
        // deal that is still running.
        if (this.animating) {
            DebugLog.log("intiCardListAni", "动画正在进行中");
            return;
        }
        // Page 4 is the same value the OnTabChange handler checks.
        if (this.game.loopCount != 4) {
            DebugLog.log("intiCardListAni", "不在这个页面就补播放");
            return;
        }
        // Set before anything is scheduled and cleared only when the last overlay lands. With zero
        // cards nothing lands, so it stays true.
        this.animating = true;

        Array<UiNode> cards = cardList.getChildren();
        final Array<SkeletonView> flopAnims = new Array<>();
        // A shuffled index list, so each overlay shows the data of a random card rather than its
        // own slot's card.
        Array<Integer> nums = new Array<>();
        for (int i = 0; i < cards.size; i++) {
            nums.add(i);
        }
        nums.shuffle();
        for (int i = 0; i < cards.size; i++) {
            UiNode card = cards.get(i);
            // The real card stays hidden until its overlay flies back over it.
            card.setVisible(false);
            SkeletonView anim1 = (SkeletonView) flopAnimRoot.obtainAndAdd("flop/牌子动画");
            anim1.setAnchor(0.5f, 0.5f, true);
            flopAnims.add(anim1);

            float x = card.getWidth() * .5f;
            float y = card.getHeight() * .5f;
            anim1.setPositionXY(card.getX() + x, card.getY() + y);
            anim1.controller.play("stand1", 0, 1);
            // Each overlay holds "stand1" for 0.5 s and then switches to "change".
            anim1.registerListener(UiActions.delayRun(0.5f, () -> {
                anim1.controller.play("change", 0, 1);
            }));
            int index = nums.get(i);
            FlopData2.CardInfo cardInfo = game.audioModule.getCard(index);
            // A null card leaves the overlay with no title or icon.
            if (cardInfo != null) {
                anim1.setTitle(cardInfo.title);
                if (cardInfo.icon != null) {
                    anim1.setIcon("flop/img/" + cardInfo.icon);
                }
            }
        }

        registerListener(UiActions.delayRun(0.6f, () -> {
            context.effectPlayer.play("common/sound_new/sound_发牌一声");
        }));

        // endY holds half the list width and is passed as the x of moveTo below. endX holds half
        // the height and is used as the y.
        float endY = cardList.getWidth() * .5f;
        float endX = cardList.getHeight() * .5f;
        // The gather starts 2 s after the deal, well after the 0.6 s deal sound.
        registerListener(UiActions.delayRun(2, () -> {
            this.lastCardSoundPlayed = false;
            context.effectPlayer.play("common/sound_new/sound_洗牌1");
            float delay = 0;
            for (int i = 0, count = flopAnims.size; i < count; i++) {
                // Starts are staggered: card i leaves at 0.08 * (i + 1) s, so with 10 cards the
                // last one leaves at 0.8 s.
                delay += 0.08;
                int finalI = i;
                // This index is 1-based. Each overlay stacks 5 units lower than the one before:
                // index 1 goes to endX - 5, index 3 to endX - 15.
                int index = finalI + 1;
                SkeletonView flopAnim = flopAnims.get(i);
                UiNode card = cards.get(i);
                // The slot position is captured before the move so the overlay can return to it.
                Vector2 target = new Vector2(flopAnim.getX(), flopAnim.getY());
                // Sequence: fly to the stack in 0.3 s, tilt a random -5..5 degrees, wait 2.5 s,
                // return and straighten in 0.3 s, reveal the card, then remove the overlay. The
                // 0.8 s "change2" switch runs on its own timer while the 2.5 s wait runs.
                registerListener(UiActions.delayRun(delay, () -> flopAnim.registerListener(UiActions.sequence(
                        UiActions.moveTo(0.3f, endY, endX - index * 5),
                        UiActions.rotateBy(0, MathUtils.random(-5, 5)),
                        UiActions.run(() -> flopAnim.registerListener(UiActions.delayRun(0.8f, () -> {
                            flopAnim.setCardIndex(index + 99);
                            flopAnim.controller.play("change2", 0, 1);
                            UiNode findActor = flopAnim.findActor("m_bright");
                            findActor.controller.play("stand", 0, 1);
                        }))),
                        UiActions.delay(2.5f),
                        UiActions.run(() -> {
                            // The flag is reset when each gather starts, so only the first overlay
                            // to get here plays the sound.
                            if (!this.lastCardSoundPlayed) {
                                this.lastCardSoundPlayed = true;
                                context.effectPlayer.play("common/sound_new/sound_最后发牌时");
                            }
                        }),
                        UiActions.parallel(new UiAction[]{
                                UiActions.moveTo(0.3f, target.x, target.y),
                                UiActions.rotateTo(0.3f, 0)
                        }),
                        UiActions.run(() -> {
                            card.setVisible(true);
                            UiNode brightActor = card.findActor("m_bright");
                            brightActor.setVisible(true);
                            brightActor.controller.play("stand", 0, 1);

                            // Every sequence has the same length and start times increase, so the
                            // overlay with the highest index finishes last and ends the deal.
                            if (flopAnims.size == index) {
                                this.animating = false;
                                this.animationDone = true;
                                cardList.setVisible(true);
                            }
                        }),
                        UiActions.removeActor()
                ))));
            }
        }));
    }

    @Override
    protected void onAttached() {
        // Assumes context is a GameContext whose scene is a MainScene; otherwise the cast throws.
        this.flopAnim = (com.bridaro.scratch.MainScene) (scene = (com.bridaro.scratch.GameContext) context).getScene();
        game = scene.gameController;

        UiNode cd = findActor("cdGroup", "container");
        hourLabel = ((TextLabel) cd.findActor("hour"));
        minLabel = (TextLabel) cd.findActor("min");
        secLabel = (TextLabel) cd.findActor("sec");
        cdBar = (ProgressView) findActor("cdGroup", "cdBar");


        UiNode card = findActor("cardGroup");
        this.cardList = ((ListView) card.findActor("list"));
        this.cardList.setTouchEnabled(false);

        this.flopAnimRoot = card.findActor("m_listAni");

        bindCardClicks();

        // 尾巴
        registerListener(UiActions.delayRun(0.1f, () -> addTailParticle()));

        // refreshPage must run before updateCountdown, because updateCountdown reads the "page"
        // state that refreshPage sets.
        refreshAllCards();
        refreshPage();
        refreshCardButtons();
        updateCountdown(false);
        bindButtons();
        // Registered last, after the first refresh has set the controller states.
        registerListeners();
    }

    private void bindCardClicks() {
        for (int i = 0; i < this.cardList.getItemCount(); i++) {
            final UiNode card = this.cardList.getItem(i);
            final int index = i;
            card.addTouchListener(new com.ui.TouchListener() {
                @Override
                public boolean isActive(com.ui.TouchEvent event) {
                    // A press on a card in state "off" sets the chosen highlight. A drag or a
                    // click clears it again.
                    if (card.controller.getState("state").equals("off")) {
                        card.controller.setState("isChoose", "yes");
                    }
                    return true;
                }

                @Override
                public void onEnter(com.ui.TouchEvent event) {

                }

                @Override
                public void onUpdate(com.ui.TouchEvent event) {
                    card.controller.setState("isChoose", "no");
                }

                @Override
                public void onClick(com.ui.TouchEvent event) {
                    card.controller.setState("isChoose", "no");
                    FlopData2.FlipResult result = game.audioModule.flipCardAt(index, false);
                    // A successful flip is reported to the flow controller as flipped count
                    // against total before the card animates.
                    if (result.result.isOk()) {
                        scene.flowController.onFlipCard(game.audioModule.getFlippedCount(), game.audioModule.getCardCount());
                        flipCard(index, false);
                        if (result.rewardFlag) {
                            context.effectPlayer.play("common/sound/sound_翻牌瞬间");
                            // The reward flies from the top-centre of the card, 0.3 s after the
                            // flip sound.
                            registerListener(UiActions.delayRun(0.3f, () -> flopAnim.flyReward(5, result.card.type, flopAnim.uiHelper.worldPosition(card, 0.5f, 0), null, result.card, false)));
                        } else {
                            context.effectPlayer.play("common/sound_new/sound_翻到哭脸");
                        }
                    } else if (result.result == com.bridaro.scratch.FlipStatus.LackFlopableCount) {
                        playShakeAnim();
                    }
                }
            });
        }
    }

    private void refreshPage() {
        // If any part is missing, the method returns silently and the "page" state is left as it
        // was.
        if (this.controller == null) {
            return;
        }
        if (this.game == null) {
            return;
        }
        if (this.game.audioModule == null) {
            return;
        }
        UiNode cd = findActor("cdGroup", "videoBtn");
        if (cd == null) {
            return;
        }
        if (cd.controller == null) {
            return;
        }

        FlopData2.PageInfo pageInfo = game.audioModule.getPageInfo();
        this.controller.setState("page", pageInfo.page);
        // The countdown sound plays once each time the "cd" page is entered. Any other page clears
        // the flag.
        if (pageInfo.page.equals("cd")) {
            if (!cdSoundPlayed) {
                context.effectPlayer.play("common/sound_new/sound_计时出现");
                cdSoundPlayed = true;
            }
        } else {
            cdSoundPlayed = false;
        }

        cd.controller.setState("isLessThan1h", pageInfo.lessThan1h);
        // While counting down, the cooldown video button and its text are hidden.
        if (this.game.audioModule.isCountingDown()) {
            cd.setVisible(false);
            UiNode text = findActor("cdGroup", "text");
            if (text != null) {
                text.setVisible(false);
            }
        } else {
            cd.setVisible(true);
            UiNode text = findActor("cdGroup", "text");
            if (text != null) {
                text.setVisible(true);
            }
        }
    }

    private void refreshCardButtons() {
        // Unlike refreshPage, this method has no null guards.
        FlopData2.PageInfo pageInfo = game.audioModule.getPageInfo();
        UiNode card = findActor("cardGroup");
        card.controller.setState("hasChance", pageInfo.hasChance);
        UiNode video = findActor("cardGroup", "videoBtn");
        video.setTitle(pageInfo.videoFlag);
        UiNode cd = findActor("cdGroup", "videoBtn");
        cd.controller.setState("isLessThan1h", pageInfo.lessThan1h);
    }

    private void addTailParticle() {
        com.ui.ParticleView particle = new com.ui.ParticleView("res/particles/bar_tail_short.plist");
        ProgressView cdBar = this.cdBar;
        final UiNode tail = cdBar.findActor("m_tailNode");
        tail.addChild(particle);
    }

    /**
     * 晃动按钮
     */
    private void playShakeAnim() {
        UiNode video = findActor("cardGroup", "videoBtn");
        // Three pulses of 0.3 s up and 0.3 s down, 1.8 s in total.
        video.registerListener(UiActions.sequence(
                UiActions.scaleTo(0.3f, 1.2f),
                UiActions.scaleTo(0.3f, 1),
                UiActions.scaleTo(0.3f, 1.2f),
                UiActions.scaleTo(0.3f, 1),
                UiActions.scaleTo(0.3f, 1.2f),
                UiActions.scaleTo(0.3f, 1)
        ));
    }

    private void registerListeners() {
        // 计时器变化
        game.dispatchWithRunnable(this, com.bridaro.scratch.GameEventType.OnSecondTick, () -> updateCountdown(true));
        game.dispatchWithRunnable(this, com.bridaro.scratch.GameEventType.OnFlopCdChanged, () -> updateCountdown(true));
        // 翻牌信息变化
        game.dispatchWithRunnable(this, com.bridaro.scratch.GameEventType.OnFlopCardChanged, () -> {
            this.refreshPage();
            this.refreshAllCards();
            // A replay still waits on the animating and page-4 guards.
            this.startFlop(true);
        });
        game.dispatchVideoReward(this, w -> {
            if (com.bridaro.scratch.VideoPlacement.Video_Flop_Chance == w) {
                this.game.audioModule.resetChance();
                this.game.audioModule.resetCd();
                this.refreshCardButtons();
            } else if (com.bridaro.scratch.VideoPlacement.Video_Flop_Cd == w) {
                this.game.audioModule.resetCd();
                // The Flop_Cd reward clears the cooldown and then sets it to 3600 s, which is one
                // hour.
                this.game.audioModule.setCdSeconds(3600);
                updateCountdown(true);
                this.refreshCardButtons();
            }
        });
        // Fires on every change to the page controller. showCdAd acts only when "page" is "cd".
        this.controller.addListener(new UiController.BindCallback() {
            @Override
            public void onChanged(UiNode noder, String key, int indexOfKey, String oldValue, int oldIndex, boolean suppressChange) {
                showCdAd();
            }
        });
        // Fires on every change to the cardGroup controller. showChanceAd acts only when
        // "hasChance" is "no".
        findActor("cardGroup").controller.addListener(new UiController.BindCallback() {
            @Override
            public void onChanged(UiNode noder, String key, int indexOfKey, String oldValue, int oldIndex, boolean suppressChange) {
                showChanceAd();
            }
        });

        game.dispatchWithArgs(this, com.bridaro.scratch.GameEventType.OnTabChange, os -> {
            if (os == null || os.length <= 0) {
                return;
            }
            // os[0] must be an Integer, or the cast throws.
            int vIndex = ((int) os[0]);
            if (vIndex == 4) {
                showChanceAd();
                showCdAd();
            }
        });
    }

    private void refreshAllCards() {
        for (int i = 0; i < this.cardList.getItemCount(); i++) {
            refreshCard(i);
        }
    }

    private void showChanceAd() {
        UiNode card = findActor("cardGroup");
        if ("no".equals(card.controller.getState("hasChance"))) {
            DebugLog.log("看见翻牌次数广告");
            scene.sceneManager2.showRewardAd(com.bridaro.scratch.VideoPlacement.Video_Flop_Chance);
        }
    }

    private void showCdAd() {
        if ("cd".equals(this.controller.getState("page"))) {
            DebugLog.log("看见翻牌冷却页");
            scene.sceneManager2.showRewardAd(com.bridaro.scratch.VideoPlacement.Video_Flop_Cd);
        }
    }

    private void updateCountdown(boolean anim) {
        // Requires "page" to be set already, or this call throws.
        if (this.controller.getState("page").equals("cd")) {
            String timeText = this.game.audioModule.getCountdownText();
            // Expects text of at least 8 characters in the form "HH:MM:SS". For example,
            // "01:23:45" gives "01", "23" and "45".
            hourLabel.setTitle(timeText.substring(0, 2));
            minLabel.setText(timeText.substring(3, 5));
            secLabel.setText(timeText.substring(6, 8));
            if (anim) {
                // Fraction of the cooldown left. For example, 1800 s remaining out of a 3600 s
                // flop_cd gives 0.5. The 1.0f keeps the division from being integer division.
                cdBar.registerListener(UiActions.progressTo(0.2f, this.game.audioModule.getCdRemaining() * 1.0f / this.game.gameConfig.config.flop_cd));
            } else {
                cdBar.setFontScale(this.game.audioModule.getCdRemaining() * 1.0f / this.game.gameConfig.config.flop_cd);
            }
            if (game.loopCount == 4) {
                context.effectPlayer.play("common/sound/sound_翻牌倒计时每秒一响循环");
            }
        }
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        game.notifyObject(this);
    }

    protected void bindButtons() {
        ((ButtonView) this.findActor("cardGroup", "videoBtn")).addRemoveListener((ButtonView.ClickListener) w -> {
            // Both cardGroup buttons are ignored while a bulk flip runs; the cooldown video button
            // is not gated.
            if (!flipping) {
                scene.sceneManager2.playVideoAd(com.bridaro.scratch.VideoPlacement.Video_Flop_Chance);
            }
        });
        ((ButtonView) this.findActor("cardGroup", "refuseBtn")).addRemoveListener((ButtonView.ClickListener) w -> {
            if (!flipping) {
                flipAll(true);
            }
        });
        ButtonView videoBtn = (ButtonView) this.findActor("cdGroup", "videoBtn");
        videoBtn.addRemoveListener((ButtonView.ClickListener) w -> {
            scene.sceneManager2.playVideoAd(com.bridaro.scratch.VideoPlacement.Video_Flop_Cd);
        });
    }

    @Override
    protected void notifyScaleChanged() {
        super.notifyScaleChanged();
    }

    private void refreshCard(int pos) {
        FlopData2.CardInfo cardData = game.audioModule.getCardData(pos);
        // With no data the item keeps its previous state. A null icon also keeps the previous
        // icon.
        if (cardData == null) {
            return;
        }
        UiNode card = this.cardList.getItem(pos);
        card.controller.setState("state", cardData.state);
        card.setTitle(cardData.title);
        if (cardData.icon != null) {
            card.setIcon("flop/img/" + cardData.icon);
        }
    }

    public void flipAll(boolean fromPlayerClick) {
        // 非玩家点击时，只有全部可翻时才继续
        if (!fromPlayerClick && !game.audioModule.isAllFlipped()) {
            return;
        }
        flipping = true;
        // Counts only unflipped cards, so their flips run 0.25 s apart with no gaps. For example,
        // if only cards 1 and 4 are unflipped, they flip at 0 s and 0.25 s.
        int index = 0;
        float interval = 0.25f;
        for (int i = 0; i < this.cardList.getItemCount(); i++) {
            if (!game.audioModule.isFlipped(i)) {
                final int index2 = i;
                registerListener(UiActions.delayRun(index * interval, () -> {
                    // The flip result is not checked in this batch path.
                    game.audioModule.flipCardAt(index2, true);
                    flipCard(index2, true);
                    context.effectPlayer.play("common/sound/sound_翻牌瞬间");
                }));
                index++;
            }
        }
        // The last flip starts, then its 0.75 s overlay runs, then 0.5 s more. With 3 unflipped
        // cards this is 0.5 + 1.25 = 1.75 s; with none it is 1.0 s.
        registerListener(UiActions.delayRun(
                interval * (index - 1) + 0.75f + 0.5f,
                () -> {
                    game.audioModule.finishFlop();
                    refreshPage();
                    refreshCardButtons();
                    flipping = false;
                }
        ));
    }

    /**
     * 翻开一张牌并播放翻牌动画
     */
    private void flipCard(int position, boolean batch) {
        refreshCardButtons();
        UiNode card = this.cardList.getItem(position);
        // The card is refreshed first, so the state read below is the post-flip state.
        refreshCard(position);
        card.setVisible(false);
        UiNode flipAnimGroup = obtainAndAdd("flop/牌子动画");
        // A card whose state is the text "null" gets the grey light; every other state gets the
        // yellow light.
        String lightImg = card.controller.getState("state").equals("null") ? "light_grey" : "light_yellow";
        flipAnimGroup.findActor("light").setIcon("flop/img/" + lightImg);

        flipAnimGroup.setVisible(card.getCenterY());
        TextLabel title = (TextLabel) card.findActor("title");
        flipAnimGroup.setTitle(title.getText());
        flipAnimGroup.registerListener(alignTo(card));
        flipAnimGroup.controller.play("change", 0, 1);

        registerListener(UiActions.delayRun(0.75f, () -> {
            // Single flips try a bulk flip afterwards. Batch flips pass true, so they never
            // recurse.
            if (!batch) {
                flipAll(false);
            }
            flipAnimGroup.remove();
            card.setVisible(true);
        }));
    }

}
