/*
 * Runs a card-flop page: on attach it looks up the countdown widgets, the card list and an
 * animation layer, fills cards and page state from game.flopModule, and wires card touches,
 * buttons and game events. startFlop lays a temporary animation actor over each card, shows
 * shuffled card faces, gathers the cards toward one point and deals them back before touch is
 * re-enabled. flipCard and flipAll reveal cards with a short overlay animation. The flags
 * animating, animationDone and flipping are shared by these paths to block overlapping runs.
 * refreshPage and refreshCardButtons select the "page" and "hasChance" attributes that
 * updateCountdown and the ad prompts later read.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ui.AnimationBinder;
import com.ui.ButtonWidget;
import com.ui.LayoutUtils;
import com.ui.ProgressBarWidget;
import com.ui.SceneActor;
import com.ui.ScrollList;
import com.ui.TextLabel;

public class CardFlopPage extends SceneActor {
    /**
     * The current scene, cast to MainHomeScreen in onAttached; here it is used only to spawn
     * reward coins after a rewarding flip, and startFlop's local variable of the same name hides
     * it.
     */
    private com.bridaro.scratch.MainHomeScreen flopAnim;
    /**
     * The "m_listAni" child of the card group, under which startFlop obtains one deal animation
     * per card.
     */
    private SceneActor flopAnimRoot;
    /**
     * Set once the last card's deal sequence ends; after that, only a replay call to startFlop can
     * deal again.
     */
    private boolean animationDone;
    /**
     * Makes the countdown-appear sound play once each time the page switches to "cd"; refreshPage
     * clears it whenever another page is shown.
     */
    private boolean cdSoundPlayed;
    /**
     * True from the start of a deal until the last card's sequence finishes; any startFlop call in
     * between returns early.
     */
    private boolean animating;
    private ScrollList cardList;
    private ProgressBarWidget cdBar;
    private TextLabel secLabel;
    private TextLabel minLabel;
    private TextLabel hourLabel;
    private com.bridaro.scratch.GameController game;
    private com.bridaro.scratch.ScratchGame scene;
    /**
     * True while flipAll's staggered reveals run; the chance-video and refuse buttons ignore
     * presses then.
     */
    private boolean flipping;
    /**
     * Reset when the deal phase starts so the "last card" sound plays once, by whichever card
     * reaches that step first.
     */
    private boolean lastCardSoundPlayed;

    public void startFlop(boolean isReplay) {
        // A first play goes ahead only while flopModule.isFlopping() is true; a replay skips this
        // check.
        if (!game.flopModule.isFlopping() && !isReplay) {
            LayoutUtils.log("intiCardListAni", "已有打开的动画", "动画正在进行中");
            return;
        }

        // A first play runs once: after animationDone is set, only a replay gets past here.
        if (this.animationDone && !isReplay) {
            LayoutUtils.log("intiCardListAni", "已执行过动画");
            return;
        }
        if (this.animating) {
            LayoutUtils.log("intiCardListAni", "动画正在进行中");
            return;
        }
        // The deal also needs game.loopCount to equal 4, the same value updateCountdown requires
        // before its tick sound.
        if (this.game.loopCount != 4) {
            LayoutUtils.log("intiCardListAni", "不在这个页面就补播放");
            return;
        }
        // Set before anything is scheduled, so a second call during the deal stops at the check
        // above.
        this.animating = true;

        Array<SceneActor> cards = cardList.getChildren();
        final Array<SceneActor> flopAnims = new Array<>();
        // nums becomes a shuffled permutation of 0..cards.size-1, so slot i shows the data of card
        // nums[i]; with three cards nums might be [2, 0, 1], and slot 0 then shows card 2's title
        // and icon.
        Array<Integer> nums = new Array<>();
        for (int i = 0; i < cards.size; i++) {
            nums.add(i);
        }
        nums.shuffle();
        for (int i = 0; i < cards.size; i++) {
            SceneActor card = cards.get(i);
            // Each card stays untouchable until its own deal sequence reaches its final runnable.
            card.setTouchable(false);
            // The overlay is centered on the card: its pivot is 0.5, 0.5 and it is placed at the
            // card's position plus half its width and height.
            SceneActor anim1 = flopAnimRoot.obtainAndAdd("flop/牌子动画");
            anim1.setPivotAndVisible(0.5f, 0.5f, true);
            flopAnims.add(anim1);

            float x = card.getWidth() * .5f;
            float y = card.getHeight() * .5f;
            anim1.setPositionXY(card.getX() + x, card.getY() + y);
            // Plays "stand1" at once, then "change" 0.5 s later.
            anim1.behavior.playAnimation("stand1", 0, 1);
            anim1.registerListener(ActionFactory.createDelayedRunnable(0.5f, () -> {
                anim1.behavior.playAnimation("change", 0, 1);
            }));
            int index = nums.get(i);
            FlopManager.CardInfo cardInfo = game.flopModule.getCard(index);
            if (cardInfo != null) {
                anim1.setTitle(cardInfo.title);
                if (cardInfo.icon != null) {
                    anim1.findActor("icon").loadRegion("flop/img/" + cardInfo.icon);
                }
            }
        }

        // A single dealing sound at 0.6 s, before the deal phase starts at 2 s.
        registerListener(ActionFactory.createDelayedRunnable(0.6f, () -> {
            context.effectPlayer.playSound("common/sound_new/sound_发牌一声");
        }));

        // endY holds half the list's width and endX half its height. They are passed in that order
        // as the gather point, the second lowered by 5 per card, so card index 3 goes to (w/2, h/2
        // - 15).
        float endY = cardList.getWidth() * .5f;
        float endX = cardList.getHeight() * .5f;
        // At 2 s the shuffle sound plays and every overlay starts its sequence. Because delay
        // grows before each use, the first card starts at 0.08 s and the tenth at 0.8 s.
        registerListener(ActionFactory.createDelayedRunnable(2, () -> {
            this.lastCardSoundPlayed = false;
            context.effectPlayer.playSound("common/sound_new/sound_洗牌1");
            float delay = 0;
            for (int i = 0, count = flopAnims.size; i < count; i++) {
                delay += 0.08;
                int finalI = i;
                // index is 1-based, so the last card's index equals flopAnims.size, which the
                // completion check below relies on; it also sets the gather offset and the
                // z-order.
                int index = finalI + 1;
                SceneActor flopAnim = flopAnims.get(i);
                SceneActor card = cards.get(i);
                // The overlay's start position, the card center, is captured before it moves so
                // the return step can bring it back there.
                Vector2 target = new Vector2(flopAnim.getX(), flopAnim.getY());
                // Per card: move to the gather point and take a random -5..5 tilt, wait 2.5 s,
                // play the last-card sound once, return while untilting, re-enable the card, then
                // hide and remove the overlay. The 0.8 s nested delay is registered on its own, so
                // it fires during that 2.5 s wait.
                registerListener(ActionFactory.createDelayedRunnable(delay, () -> flopAnim.registerListener(ActionFactory.createSequence(
                        ActionFactory.createRotate(0.3f, endY, endX - index * 5),
                        new RotationTween(0, MathUtils.random(-5, 5)),
                        ActionFactory.createRunnable(() -> flopAnim.registerListener(ActionFactory.createDelayedRunnable(0.8f, () -> {
                            // The z-order of index + 99 draws later cards above earlier ones
                            // during the reveal.
                            flopAnim.setZOrder(index + 99);
                            flopAnim.behavior.playAnimation("change2", 0, 1);
                            SceneActor findActor = flopAnim.findActor("m_bright");
                            findActor.behavior.playAnimation("stand", 0, 1);
                        }))),
                        ActionFactory.createWait(2.5f),
                        ActionFactory.createRunnable(() -> {
                            // Every card runs this step; only the first one to arrive plays the
                            // sound.
                            if (!this.lastCardSoundPlayed) {
                                this.lastCardSoundPlayed = true;
                                context.effectPlayer.playSound("common/sound_new/sound_最后发牌时");
                            }
                        }),
                        ActionFactory.createParallel(new AbstractBuilder[]{
                                ActionFactory.createRotate(0.3f, target.x, target.y),
                                new RotationTween(0.3f, 0)
                        }),
                        ActionFactory.createRunnable(() -> {
                            // The card and its "m_bright" child become touchable again, and the
                            // bright child plays "stand".
                            card.setTouchable(true);
                            SceneActor brightActor = card.findActor("m_bright");
                            brightActor.setTouchable(true);
                            brightActor.behavior.playAnimation("stand", 0, 1);

                            // Only the card whose 1-based index equals the count finishes the
                            // deal. It starts last and every sequence has the same length, so it
                            // ends last; then the page is released and cardList becomes touchable.
                            if (flopAnims.size == index) {
                                this.animating = false;
                                this.animationDone = true;
                                cardList.setTouchable(true);
                            }
                        }),
                        ActionFactory.createInvisible(),
                        ActionFactory.createRunnable(() -> flopAnim.remove())
                ))));
            }
        }));
    }

    @Override
    protected void onAttached() {
        // context is cast to ScratchGame and kept as scene, and its current scene is cast to
        // MainHomeScreen; either cast throws ClassCastException for another type.
        this.flopAnim = (com.bridaro.scratch.MainHomeScreen) (scene = (com.bridaro.scratch.ScratchGame) context).getCurrentScene();
        game = scene.gameController;

        // The hour, minute and second labels sit in "cdGroup/container"; the progress bar is a
        // sibling of that container.
        SceneActor cd = findActor("cdGroup", "container");
        hourLabel = ((TextLabel) cd.findActor("hour"));
        minLabel = (TextLabel) cd.findActor("min");
        secLabel = (TextLabel) cd.findActor("sec");
        cdBar = (ProgressBarWidget) findActor("cdGroup", "cdBar");


        SceneActor card = findActor("cardGroup");
        this.cardList = ((ScrollList) card.findActor("list"));
        // The list itself is disabled; each card is touched through the listener added in
        // bindCardClicks.
        this.cardList.setEnabled(false);

        this.flopAnimRoot = card.findActor("m_listAni");

        bindCardClicks();

        // 尾巴
        registerListener(ActionFactory.createDelayedRunnable(0.1f, () -> addTailParticle()));

        // Cards and page are refreshed before updateCountdown, which reads the "page" attribute
        // that refreshPage selects. The first countdown is set without animation.
        refreshAllCards();
        refreshPage();
        refreshCardButtons();
        updateCountdown(false);
        bindButtons();
        registerListeners();
    }

    private void bindCardClicks() {
        // Each item gets a listener that captures its index. A press marks an "off" card as
        // chosen; move and release clear the mark.
        for (int i = 0; i < this.cardList.getItemCount(); i++) {
            final SceneActor card = this.cardList.getItem(i);
            final int index = i;
            card.addEffect(new com.ui.StateListener() {
                @Override
                public boolean isActive(com.ui.PointerEvent event) {
                    if (card.behavior.getAttribute("state").equals("off")) {
                        card.behavior.setSelectedPage("isChoose", "yes");
                    }
                    // Returning true accepts the press on every card, whatever its state.
                    return true;
                }

                @Override
                public void onEnter(com.ui.PointerEvent event) {

                }

                @Override
                public void onUpdate(com.ui.PointerEvent event) {
                    card.behavior.setSelectedPage("isChoose", "no");
                }

                @Override
                public void onExit(com.ui.PointerEvent event) {
                    card.behavior.setSelectedPage("isChoose", "no");
                    // On release, the module decides the flip. On success it reports flipped and
                    // total counts and reveals the card; on LackFlopableCount it shakes the video
                    // button; other failures do nothing.
                    FlopManager.FlipResult result = game.flopModule.flipCardAt(index, false);
                    if (result.result.isOk()) {
                        scene.flowController.sendLuckyCardEvent(game.flopModule.getFlippedCount(), game.flopModule.getCardCount());
                        flipCard(index, false);
                        if (result.rewardFlag) {
                            context.effectPlayer.playSound("common/sound/sound_翻牌瞬间");
                            // The five reward coins spawn 0.3 s after the flip sound, starting at
                            // the card's bottom center in world coordinates.
                            registerListener(ActionFactory.createDelayedRunnable(0.3f, () -> flopAnim.spawnRewardCoins(5, result.card.type, card.localToWorld(card.getWidth() * 0.5f, 0), null, result.card, false)));
                        } else {
                            context.effectPlayer.playSound("common/sound_new/sound_翻到哭脸");
                        }
                    } else if (result.result == com.bridaro.scratch.ResultCode.LackFlopableCount) {
                        playShakeAnim();
                    }
                }
            });
        }
    }

    private void refreshPage() {
        // Returns silently when behavior, game, game.flopModule, or the cooldown video button or
        // its behavior is missing, so a call made before onAttached sets game does nothing.
        if (this.behavior == null) {
            return;
        }
        if (this.game == null) {
            return;
        }
        if (this.game.flopModule == null) {
            return;
        }
        SceneActor cd = findActor("cdGroup", "videoBtn");
        if (cd == null) {
            return;
        }
        if (cd.behavior == null) {
            return;
        }

        FlopManager.PageInfo pageInfo = game.flopModule.getPageInfo();
        // The page name comes straight from pageInfo.page. On entering "cd", the sound plays once
        // until another page has been shown.
        this.behavior.setSelectedPage("page", pageInfo.page);
        if (pageInfo.page.equals("cd")) {
            if (!cdSoundPlayed) {
                context.effectPlayer.playSound("common/sound_new/sound_计时出现");
                cdSoundPlayed = true;
            }
        } else {
            cdSoundPlayed = false;
        }

        cd.behavior.setSelectedPage("isLessThan1h", pageInfo.lessThan1h);
        // setVisible only sets whether the pivot is the anchor, so the cooldown video button and its
        // text stay shown on the "cd" page, where the video shortens the wait.
        if (this.game.flopModule.isCountingDown()) {
            cd.setVisible(false);
            SceneActor text = findActor("cdGroup", "text");
            if (text != null) {
                text.setVisible(false);
            }
        } else {
            cd.setVisible(true);
            SceneActor text = findActor("cdGroup", "text");
            if (text != null) {
                text.setVisible(true);
            }
        }
    }

    private void refreshCardButtons() {
        // Unlike refreshPage, this has no null guards, so it needs game set and both video buttons
        // present. It also sets isLessThan1h, the same as refreshPage does.
        FlopManager.PageInfo pageInfo = game.flopModule.getPageInfo();
        SceneActor card = findActor("cardGroup");
        card.behavior.setSelectedPage("hasChance", pageInfo.hasChance);
        SceneActor video = findActor("cardGroup", "videoBtn");
        video.setTitle(pageInfo.videoFlag);
        SceneActor cd = findActor("cdGroup", "videoBtn");
        cd.behavior.setSelectedPage("isLessThan1h", pageInfo.lessThan1h);
    }

    private void addTailParticle() {
        // The particle is added as a child of the bar's "m_tailNode".
        com.ui.ParticleComponent particle = new com.ui.ParticleComponent("res/particles/bar_tail_short.plist");
        final SceneActor tail = this.cdBar.findActor("m_tailNode");
        tail.addChild(particle);
    }

    /**
     * 晃动按钮
     */
    private void playShakeAnim() {
        // The OffsetAction values alternate between (1.2, 1.2) and (1, 1) three times, at 0.3 s
        // per step, for 1.8 s in all.
        SceneActor video = findActor("cardGroup", "videoBtn");
        video.registerListener(ActionFactory.createSequence(
                new OffsetAction(0.3f, 1.2f, 1.2f),
                new OffsetAction(0.3f, 1, 1),
                new OffsetAction(0.3f, 1.2f, 1.2f),
                new OffsetAction(0.3f, 1, 1),
                new OffsetAction(0.3f, 1.2f, 1.2f),
                new OffsetAction(0.3f, 1, 1)
        ));
    }

    private void registerListeners() {
        // 计时器变化
        game.dispatchWithRunnable(this, com.bridaro.scratch.GameEventType.OnSecondTick, () -> updateCountdown(true));
        game.dispatchWithRunnable(this, com.bridaro.scratch.GameEventType.OnFlopCdChanged, () -> updateCountdown(true));
        // 翻牌信息变化
        game.dispatchWithRunnable(this, com.bridaro.scratch.GameEventType.OnFlopCardChanged, () -> {
            // A card change refreshes the page and all cards, then redeals as a replay. A replay
            // skips the isFlopping and animationDone checks but is still blocked while animating
            // or when loopCount is not 4.
            this.refreshPage();
            this.refreshAllCards();
            this.startFlop(true);
        });
        // A chance-video reward resets both chance and cooldown. A cooldown-video reward resets
        // the cooldown, sets it to 3600 seconds and redraws the countdown.
        game.dispatchVideoReward(this, w -> {
            if (com.bridaro.scratch.AdType.Video_Flop_Chance == w) {
                this.game.flopModule.resetChance();
                this.game.flopModule.resetCd();
                this.refreshCardButtons();
            } else if (com.bridaro.scratch.AdType.Video_Flop_Cd == w) {
                this.game.flopModule.resetCd();
                this.game.flopModule.setCdSeconds(3600);
                updateCountdown(true);
                this.refreshCardButtons();
            }
        });
        // Any binding change on the page triggers showCdAd, whatever the key; showCdAd asks for an
        // ad only while "page" is "cd".
        this.behavior.addBindingListener(new AnimationBinder.BindingListener() {
            @Override
            public void apply(SceneActor noder, String key, int indexOfKey, String oldValue, int oldIndex, boolean suppressChange) {
                showCdAd();
            }
        });
        // Likewise, any binding change on the card group triggers showChanceAd, which asks for an
        // ad only when "hasChance" is "no".
        findActor("cardGroup").behavior.addBindingListener(new AnimationBinder.BindingListener() {
            @Override
            public void apply(SceneActor noder, String key, int indexOfKey, String oldValue, int oldIndex, boolean suppressChange) {
                showChanceAd();
            }
        });

        // Null or empty arguments are ignored. The first argument is unboxed to int, so a value
        // that is not an Integer throws; on index 4, both ad prompts are checked.
        game.dispatchWithCallback(this, com.bridaro.scratch.GameEventType.OnTabChange, os -> {
            if (os == null || os.length <= 0) {
                return;
            }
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
        SceneActor card = findActor("cardGroup");
        if ("no".equals(card.behavior.getAttribute("hasChance"))) {
            LayoutUtils.log("看见翻牌次数广告");
            scene.fullAdManager.showRewardAd(com.bridaro.scratch.AdType.Video_Flop_Chance);
        }
    }

    private void showCdAd() {
        if ("cd".equals(this.behavior.getAttribute("page"))) {
            LayoutUtils.log("看见翻牌冷却页");
            scene.fullAdManager.showRewardAd(com.bridaro.scratch.AdType.Video_Flop_Cd);
        }
    }

    private void updateCountdown(boolean anim) {
        // Does nothing unless the "cd" page is selected.
        if (this.behavior.getAttribute("page").equals("cd")) {
            String timeText = this.game.flopModule.getCountdownText();
            // The text is split at fixed offsets 0-2, 3-5 and 6-8, so "01:23:45" gives 01, 23 and
            // 45; a shorter text throws StringIndexOutOfBoundsException.
            hourLabel.setTitle(timeText.substring(0, 2));
            minLabel.setText(timeText.substring(3, 5));
            secLabel.setText(timeText.substring(6, 8));
            if (anim) {
                // Progress is remaining time over globalConfig.flop_cd; multiplying by 1.0f makes
                // the division floating-point, so 1800 of 3600 gives 0.5.
                cdBar.registerListener(ActionFactory.createSize(0.2f, this.game.flopModule.getCdRemaining() * 1.0f / this.game.gameConfig.globalConfig.flop_cd));
            } else {
                cdBar.setProgress(this.game.flopModule.getCdRemaining() * 1.0f / this.game.gameConfig.globalConfig.flop_cd);
            }
            // The tick sound plays on every call while on the "cd" page, but only when loopCount
            // is 4.
            if (game.loopCount == 4) {
                context.effectPlayer.playSound("common/sound/sound_翻牌倒计时每秒一响循环");
            }
        }
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        // Passes this page to game.notifyObject; the same object is given as owner to every
        // dispatch registration in registerListeners.
        game.notifyObject(this);
    }

    protected void bindButtons() {
        ((ButtonWidget) this.findActor("cardGroup", "videoBtn")).addRemoveListener((ButtonWidget.ChangeListener) w -> {
            // The chance-video and refuse buttons are ignored while flipAll is running; the
            // cooldown video button below has no such guard.
            if (!flipping) {
                scene.fullAdManager.playVideoAd(com.bridaro.scratch.AdType.Video_Flop_Chance);
            }
        });
        ((ButtonWidget) this.findActor("cardGroup", "refuseBtn")).addRemoveListener((ButtonWidget.ChangeListener) w -> {
            if (!flipping) {
                flipAll(true);
            }
        });
        ButtonWidget videoBtn = (ButtonWidget) this.findActor("cdGroup", "videoBtn");
        videoBtn.addRemoveListener((ButtonWidget.ChangeListener) w -> {
            scene.fullAdManager.playVideoAd(com.bridaro.scratch.AdType.Video_Flop_Cd);
        });
    }

    @Override
    protected void notifyScaleChanged() {
        super.notifyScaleChanged();
    }

    private void refreshCard(int pos) {
        // Null data leaves the item as it was. The icon is reloaded only when non-null, so
        // otherwise the earlier image stays.
        FlopManager.CardInfo cardData = game.flopModule.getCardData(pos);
        if (cardData == null) {
            return;
        }
        SceneActor card = this.cardList.getItem(pos);
        card.behavior.setSelectedPage("state", cardData.state);
        card.setTitle(cardData.title);
        if (cardData.icon != null) {
            card.findActor("icon").loadRegion("flop/img/" + cardData.icon);
        }
    }

    public void flipAll(boolean fromPlayerClick) {
        // 非玩家点击时，只有全部可翻时才继续
        if (!fromPlayerClick && !game.flopModule.isAllFlipped()) {
            // flipCard calls this with false after each single flip, so once the module reports
            // all flipped, the rest of the batch runs on its own.
            return;
        }
        flipping = true;
        // index counts only unflipped cards, so reveals follow each other every 0.25 s with no
        // gaps for cards already open.
        int index = 0;
        float interval = 0.25f;
        for (int i = 0; i < this.cardList.getItemCount(); i++) {
            if (!game.flopModule.isFlipped(i)) {
                final int index2 = i;
                registerListener(ActionFactory.createDelayedRunnable(index * interval, () -> {
                    // Passing batch as true keeps flipCard from calling flipAll again.
                    game.flopModule.flipCardAt(index2, true);
                    flipCard(index2, true);
                    context.effectPlayer.playSound("common/sound/sound_翻牌瞬间");
                }));
                index++;
            }
        }
        // The finish waits for the last reveal plus the 0.75 s overlay plus 0.5 s. Three cards
        // finish at 0.25 * 2 + 1.25 = 1.75 s; with none left, index is 0 and the finish comes at
        // 1.0 s.
        registerListener(ActionFactory.createDelayedRunnable(
                interval * (index - 1) + 0.75f + 0.5f,
                () -> {
                    // The module is told first, then page and buttons are redrawn; flipping is
                    // cleared last, so the buttons stay blocked until the redraw is done.
                    game.flopModule.finishFlop();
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
        // Refreshing the card first updates its "state" attribute, which picks the light: state
        // "null" gives light_grey, any other gives light_yellow.
        refreshCardButtons();
        SceneActor card = this.cardList.getItem(position);
        refreshCard(position);
        card.setTouchable(false);
        SceneActor flipAnimGroup = obtainAndAdd("flop/牌子动画");
        String lightImg = card.behavior.getAttribute("state").equals("null") ? "light_grey" : "light_yellow";
        flipAnimGroup.findActor("light").loadRegion("flop/img/" + lightImg);

        flipAnimGroup.setPivotAndVisible(0.5f, 0.5f, true);
        TextLabel title = (TextLabel) card.findActor("title");
        flipAnimGroup.setTitle(title.getText());
        flipAnimGroup.setPositionFrom(card);
        flipAnimGroup.behavior.playAnimation("change", 0, 1);

        // After 0.75 s, a single flip checks whether every card is now open; then the overlay is
        // removed and the card accepts touch again.
        registerListener(ActionFactory.createDelayedRunnable(0.75f, () -> {
            if (!batch) {
                flipAll(false);
            }
            flipAnimGroup.remove();
            card.setTouchable(true);
        }));
    }

}
