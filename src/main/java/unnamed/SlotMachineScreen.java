/*
 * Drives a three-reel slot machine screen: a player taps spin, the model rolls a result, each reel
 * spins toward its value, and the stop button (or a 6-second fallback) brings the reels to rest in
 * a staggered order. While reels come to rest, the twelve paytable cells are lit or grayed against
 * the values of the reels stopped so far, and once all are idle a win or big-win dialog may open
 * before the reward is granted. All delayed work runs on one Ticker advanced from onFrame, and
 * several steps are repeating named tasks that poll reel state and remove themselves. onAttached
 * must run before any other method, because it binds the model, nodes, cells and reels.
 */
package unnamed;

import com.badlogic.gdx.utils.IntArray;
import com.ui.ButtonWidget;
import com.ui.ParticleComponent;
import com.ui.FadingScreen;
import com.ui.TextLabel;
import com.ui.LayoutUtils;
import com.ui.SceneActor;
import com.ui.Ticker;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ResultCode;

/**
 * Screen actor that owns the reel, cell and bet UI state and forwards spins, bets and rewards to
 * the slot model taken from the game controller.
 */
public class SlotMachineScreen extends SceneActor {

    /**
     * Static, so it counts spins across every instance of this screen; it is incremented on each
     * accepted spin and printed in the debug summary.
     */
    static int spinCount;
    /**
     * Per-outcome hit tally, filled only while logging is enabled and indexed by result height
     * minus one, so it covers heights 1 to 12.
     */
    static int[] hitCounts = new int[12];

    /**
     * True from an accepted spin until onSpinFinished; it blocks new spins, bet changes and the
     * 2-second highlight reset.
     */
    private boolean spinning;
    private SceneActor.ScaleListener resizeListener;
    private SlotGuideOverlay highlightEffect;
    private com.bridaro.scratch.GameController gameContext;
    private SlotMachine slotModel;
    private SlotCountdownPage bonusTipPopup;
    private TextLabel betLabel;
    private SceneActor ruleNode;
    private ButtonWidget addBetBtn;
    private ButtonWidget reduceBetBtn;
    /**
     * Result rolled for the current spin; settleReels, stopSpin and onSpinFinished read it after
     * the reels are started.
     */
    private Triplet currentResult;
    /**
     * Index i holds the actor named "item" + (i + 1), so cells[0] is item1 and cells[11] is
     * item12.
     */
    private SlotCell[] cells = new SlotCell[12];
    private SlotReel[] reels = new SlotReel[3];
    /**
     * Marks which reels checkSpinFinish has already seen go idle, so each reel triggers
     * settleReels once per spin; onSpinClicked clears it.
     */
    private boolean[] reelStopped = new boolean[]{false, false, false};
    /**
     * Holds every delayed and repeating task of this screen; named tasks such as "CheckSpinning"
     * can be cancelled or counted by that name.
     */
    private Ticker timer = new Ticker();
    /**
     * Starts at 0, and setBet returns early when the index is unchanged, so onAttached uses setBet
     * to move off this value.
     */
    private int betIndex = 0;

    /**
     * Returns true when no reel is accelerating or stopping, which covers both steady spinning and
     * idle reels; stopSpin and checkSpinning rely on that.
     */
    private boolean allReelsStopped() {
        for (int i = 0; i < reels.length; i++) {
            if (reels[i].isAccelerating() || reels[i].isStopping()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Binds each cell to its item actor and light node, then assigns the symbol ids that
     * isWinningCell tests against the model.
     */
    private void initCells() {
        for (int i = 1; i <= 12; i++) {
            SlotCell cell = new SlotCell();
            cell.itemNode = ruleNode.findActor("item" + i);
            //内部黑色背景
            cell.itemNode.findActor("black");
            //灯光效果
            cell.lightNode = cell.itemNode.findActor("light", "star");
            cells[i - 1] = cell;
        }
        // The ids are not contiguous: cells 8 to 11 take 10, 13, 14 and 15, and ids 8, 9, 11 and
        // 12 are reached only through the grouped checks in isWinningCell.
        cells[0].setSymbolId(0);
        cells[1].setSymbolId(1);
        cells[2].setSymbolId(2);
        cells[3].setSymbolId(3);
        cells[4].setSymbolId(4);
        cells[5].setSymbolId(5);
        cells[6].setSymbolId(6);
        cells[7].setSymbolId(7);
        cells[8].setSymbolId(10);
        cells[9].setSymbolId(13);
        cells[10].setSymbolId(14);
        cells[11].setSymbolId(15);

    }

    /**
     * Reels that have not stopped are passed as 0, so the model decides whether a partial result
     * already matches a cell's line.
     */
    private boolean isWinningCell(int idx, int slot1, int slot2, int slot3) {
        SlotCell cell = cells[idx];
        int symbolId = cell.symbolId;
        if (symbolId == 7) {
            return slotModel.isWinningLine(7, slot1, slot2, slot3)
                    || slotModel.isWinningLine(8, slot1, slot2, slot3)
                    || slotModel.isWinningLine(9, slot1, slot2, slot3);
        }
        if (symbolId == 10) {
            return slotModel.isWinningLine(10, slot1, slot2, slot3)
                    || slotModel.isWinningLine(11, slot1, slot2, slot3)
                    || slotModel.isWinningLine(12, slot1, slot2, slot3);
        }
        return slotModel.isWinningLine(symbolId, slot1, slot2, slot3);
    }

    /**
     * Fades and slides out every active light effect over 0.3 s and clears the reference, so a
     * later settle can attach a fresh one.
     */
    private void resetCellHighlights() {
        for (int i = 0; i < cells.length; i++) {
            SlotCell cell = cells[i];
            ParticleComponent tx = cell.lightEffect;
            if (tx != null) {
                tx.registerListener(ActionFactory.createMoveTo(0.3f, 0));
                tx.registerListener(ActionFactory.createFade(0.3f));
                cell.lightEffect = null;
            }
        }
    }

    /**
     * Does nothing during a spin, because onSpinClicked and stopSpin drive the spin_state page
     * themselves while the reels move.
     */
    private void updateSpinState() {
        if (spinning) {
            return;
        }
        if (isSpinValid()) {
            behavior.setSelectedPage("spin_state", "spin_valid");
        } else if (!behavior.hasAttribute("spin_state", "spin_invalid")) {
            behavior.setSelectedPage("spin_state", "spin_invalid");
        }
    }

    private boolean isSpinValid() {
        return !spinning && slotModel.canPlay();
    }

    /**
     * Runs each time another reel becomes idle, so cells gray out or light up progressively as the
     * reels land.
     */
    private void settleReels() {
        // A reel that has not stopped yet reads as 0; for example, with only reel 1 stopped on
        // value 4, the cells are tested with (4, 0, 0).
        int slot1 = reelStopped[0] ? currentResult.getValue(0) : 0;
        int slot2 = reelStopped[1] ? currentResult.getValue(1) : 0;
        int slot3 = reelStopped[2] ? currentResult.getValue(2) : 0;
        for (int i = 0; i < cells.length; i++) {
            SlotCell cell = cells[i];
            if (isWinningCell(i, slot1, slot2, slot3)) {
                // The light particle is added only once all three reels have landed; matches on a
                // partial result only remove the gray.
                if (slot1 != 0 && slot2 != 0 && slot3 != 0) {
                    SceneActor lightNode = cell.lightNode;
                    //移除之前的光效
                    SceneActor oldLight = cell.lightEffect;
                    if (oldLight != null) {
                        oldLight.remove();
                        cell.lightEffect = null;
                    }
                    //释放新的光效
                    ParticleComponent light = new ParticleComponent("slot_reward_light.plist");
                    // Centres the particle using the light node's scale values halved, as the bet
                    // effect in addBet also does.
                    light.setPositionXY(lightNode.getScaleX() * 0.5f, lightNode.getScaleY() * 0.5f);
                    lightNode.addChild(light);
                    //保存此光效
                    cell.lightEffect = light;
                }
                setCellGray(i, false);
            } else {
                //灰色效果
                setCellGray(i, true);
            }
        }
    }

    /**
     * Switches between the background track and silence; playSpinMusic uses the same music
     * channel, so only one of the two tracks plays at a time.
     */
    public void playBgMusic(boolean bool) {
        if (bool) {
            context.effectPlayer.playMusic("slot_machine/music/老虎机背景音乐");
        } else {
            context.effectPlayer.stopMusic();
        }
    }

    private void playSpinMusic(boolean bool) {
        if (bool) {
            context.effectPlayer.playMusic("slot_machine/music/老虎机转动");
        } else {
            context.effectPlayer.stopMusic();
        }
    }

    /**
     * 有结果展示结果
     */
    private void onSpinFinished() {
        // In debug builds, the outcome height, when positive, is tallied into hitCounts for the
        // summary printed further down.
        if (LayoutUtils.loggingEnabled) {
            int indicator = currentResult.height;
            if (indicator > 0) {
                SlotMachineScreen.hitCounts[indicator - 1]++;
            }
        }

        // spinning is cleared before the refresh calls, because updateSpinState and the bet
        // buttons ignore or disable input while it is set.
        spinning = false;
        updateSpinState();
        refreshSpinButton();
        refreshButtons();
        long betValue = slotModel.getBetValue(betIndex);
        FadingScreen openedScreen = null;
        // A count of 1 opens the normal win dialog and 2 the big-win dialog, with the haptic
        // effect repeated 10 or 20 times at 0.05 s; any other count opens nothing.
        if (currentResult.count == 1) {
            //不移除当前页面,奖励
            openedScreen = (FadingScreen) context.getCurrentScene().openWindow(SlotWinDialog.class, currentResult.label, currentResult.duration, currentResult.width, betValue);
            // The last argument to schedule is used here as a repeat count, for example 10 runs at
            // 0.05 s intervals.
            timer.schedule(0.05f, () -> gameContext.host.fullAdManager.playEffect(15), null, 10);
        } else if (currentResult.count == 2) {
            openedScreen = (FadingScreen) context.getCurrentScene().openWindow(SlotBigWinDialog.class, currentResult.label, currentResult.duration, currentResult.width, betValue);
            timer.schedule(0.05f, () -> gameContext.host.fullAdManager.playEffect(15), null, 20);
        }
        if (openedScreen != null) {
            //清理所有的奖励页面
            gameContext.host.fullAdManager.tryShowSlotRewardAd();
            //再次进入
            if (currentResult.timestamp > 0) {
                gameContext.host.flowController.sendSlotRewardWithBetEvent(currentResult.count, slotModel.getBetValue(betIndex), currentResult.height);
            } else {
                gameContext.host.flowController.sendSlotRewardWithBetEvent(currentResult.count, slotModel.getBetValue(betIndex), currentResult.height);
            }
            slotModel.sendEvent(6);
            // The reward is granted only when the dialog sends its fading event, so closing the
            // dialog is what pays out.
            openedScreen.addListener((FadingScreen.Listener) fadingEvent -> {
                boolean strong = false;
                // A boolean payload selects the stronger reward; a null payload falls back to
                // false.
                if (fadingEvent.payload != null) {
                    strong = ((boolean) fadingEvent.payload);
                }
                slotModel.grantReward(currentResult, strong);
                showBonusTip();
                setBet(slotModel.getBetIndex(), true);
                // The highlight reset is skipped if the player has already started the next spin
                // within these 2 seconds, since that spin resets the highlights itself.
                timer.schedule(2, () -> {
                    if (spinning) {
                        return;
                    }
                    resetCellHighlights();
                });

                SceneActor fixedNode = findActor("downDropGoldNode");
                fixedNode.setTouchable(true);
                fixedNode.behavior.playAnimation("come");
                fixedNode.behavior.playAnimation("come", 0.2f, 0);
            });
        } else {
            //提示重置
            showBonusTip();
        }
        // Runs before the win dialog is closed, so the model's spin state is cleared while the
        // reward for currentResult is still pending in the listener.
        slotModel.clearSpinState(currentResult);
        //平台发送事件
        gameContext.dispatchEvent(GameEventType.SlotSpinEnd);
        setAllCellsGray(false);

        if (LayoutUtils.loggingEnabled) {
            final String[] labels = {"数字7", "铃铛", "西瓜", "葡萄", "香蕉",
                    "橙子", "樱桃3", "樱桃2", "樱桃1",
                    "大堆钱", "中堆钱", "小堆钱"};
            // Prints the twelve tallies next to their labels in index order, for example
            // "label0=3,label1=0,..." with no trailing comma.
            IntArray array = new IntArray(hitCounts);
            String args = "";
            for (int i = 0; i < array.size; i++) {
                args = args + labels[i] + "=" + array.get(i) + (i == array.size - 1 ? "" : ",");
            }
            LayoutUtils.log("SlotMachine", "BonusResult 总次数:" + spinCount + ", 分别次数:" + args);
        }
        setLightsAlpha(1);
        //停止转动音乐,播放背景音乐
        playSpinMusic(false);
        timer.schedule(0.5f, () -> playBgMusic(true));
    }

    /**
     * Sets every one of the 29 background lights to the same frame; the float is truncated to an
     * int index, so only whole values take effect.
     */
    private void setLightsAlpha(float f) {
        for (int i = 0; i < 29; i++) {
            SceneActor light = findActor("bgLight", "light_" + i);
            // The spin animation feeds values 1 to 11 here, and stopSpin steps through 8, 5 and 3.
            light.behavior.setSelectedIndex(0, (int) f);
        }
    }

    /**
     * Index 1 is the lowest bet, so a reduce at index 1 does nothing.
     */
    private void onReduceBet() {
        if (betIndex > 1) {
            context.effectPlayer.playSound("slot_machine/sound/投币减");
            //发送引导事件
            gameContext.host.flowController.sendBetEvent(2);
            setBet(betIndex - 1, true);
            refreshButtons();
        }
    }

    /**
     * Whether the bet can increase is left to the model's isValidBetIndex check on the current
     * index, and the bet is locked while the reels spin.
     */
    private boolean canAddBet() {
        return slotModel.isValidBetIndex(betIndex) && !spinning;
    }

    private boolean canReduceBet() {
        return betIndex > 1 && !spinning;
    }

    /**
     * A disabled button also gets the cascade flag set, and an enabled one has it cleared.
     */
    private void refreshButtons() {
        boolean addable = canAddBet();
        boolean reducable = canReduceBet();
        addBetBtn.setDebugCascade(!addable);
        addBetBtn.setGroupEnabled(addable);
        reduceBetBtn.setDebugCascade(!reducable);
        reduceBetBtn.setGroupEnabled(reducable);
    }

    private void addBet() {
        if (slotModel.isValidBetIndex(betIndex)) {
            context.effectPlayer.playSound("slot_machine/sound/投币加");
            //发送引导事件
            gameContext.host.flowController.sendBetEvent(1);
            // The extra particle is checked against the index before the increment, so it appears
            // when moving from index 6 upward.
            boolean showLight = betIndex >= 6;
            if (showLight) {
                SceneActor node = findActor("betNode");
                SceneActor effect = new ParticleComponent("slot_bet_change");
                effect.setPositionXY(node.getScaleX() * 0.5f, node.getScaleY() * 0.5f);
                node.addChild(effect);
            }
            setBet(betIndex + 1, true);
            refreshButtons();
        }
    }

    private void refreshSpinButton() {
        // This local shadows the static spin counter and holds the model's remaining spins shown
        // on the button.
        int spinCount = slotModel.getSpinCount();
        SceneActor spinBtn = findActor("spinBtn");
        spinBtn.setTitle("("+ spinCount +")");

        // The "yes" page stays while spinning or at the round limit even when the count is 0, so
        // the button does not switch during a spin.
        if ((spinCount > 0) || spinning || slotModel.isRoundSpinLimitReached()) {
            behavior.setSelectedPage("spin_count", "yes");
        } else {
            behavior.setSelectedPage("spin_count", "no");
        }
        //如果不在转动中
        updateSpinState();
    }

    private void refreshAdReward() {
        int spinCap = slotModel.getAdSpinReward();
        SceneActor adBtn = findActor("spinAdBtn", "adReward");
        adBtn.setTitle("+" + spinCap);
    }

    /**
     * Stores the index in both the screen and the model and refreshes the bet label, either
     * animating to the new value or setting the text at once.
     */
    private void setBet(int index, boolean effect) {
        // An unchanged index returns before the model or label is touched, which keeps repeated
        // model callbacks from re-running the animation.
        if (betIndex == index) {
            return;
        }
        betIndex = index;
        slotModel.setBetIndex(index);
        long betValue = slotModel.getBetValue(betIndex);
        betLabel.addToStage();
        if (effect) {
            // The timed action animates the label over 0.5 s to betValue instead of setting the
            // text immediately.
            betLabel.registerListener(ActionFactory.createTimed(0.5f, betValue));
        } else {
            betLabel.setText("" + slotModel.getBetValue(betIndex));
        }
    }

    private void onResize() {
        setScale(context.getScaleX(), context.getScaleY());
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // Cleanup runs in reverse of onAttached: the overlay, the "slotWorld" entry, the scale
        // listener and the model registration are released, then the asset groups are unloaded.
        if (highlightEffect != null) {
            highlightEffect.remove();
            highlightEffect = null;
        }
        context.getCurrentScene().removeNamedChild("slotWorld");
        if (resizeListener != null) {
            context.removeScaleListener(resizeListener);
            resizeListener = null;
        }
        if (this.slotModel != null) {
            // Hands this screen to the model, which holds the three callbacks registered in
            // onAttached.
            this.slotModel.postMessage(this);
        }
        context.unloadGroup("slot_machine");
        context.unloadGroup("slot_machine_win.fui");
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        setScale(context.getScaleX(), context.getScaleY());
        // The context must be a ScratchGame here; the cast fails with ClassCastException
        // otherwise.
        gameContext = ((com.bridaro.scratch.ScratchGame) context).gameController;
        //指引开启
        gameContext.host.flowController.sendSlotMachineEvent();
        context.getCurrentScene().putNamedChild("slotWorld", this);

        slotModel = gameContext.slotModule;
        //刷新数字
        betLabel = (TextLabel) findActor("betNode", "betGold");
        findActor("bonusNode", "point");
        ruleNode = findActor("ruleNode");
        addBetBtn = (ButtonWidget) findActor("addBetBtn");
        reduceBetBtn = (ButtonWidget) findActor("reduceBetBtn");
        initCells();
        //如果是第一次进入的
        if (slotModel.getGuideStep() == 0 && !slotModel.isGuideFinished(1)) {
            setBet(1, false);
        } else {
            setBet(slotModel.getBetIndex(), false);
        }
        // The listener is kept in a field so onRemoved can unregister the same instance.
        context.addScaleListener(resizeListener = sceneActor -> onResize());
        ((ButtonWidget) findActor("spinBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (w) -> {
            onSpinClicked();
            gameContext.host.flowController.sendSpinEvent();
        });
        ((ButtonWidget) findActor("spinAdBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (w) -> {
            gameContext.host.fullAdManager.showAd(AdType.Video_Slot_Spin);
        });
        ((ButtonWidget) findActor("stopBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (w) -> {
            gameContext.host.flowController.sendCStopEvent();
            stopSpin(2);
        });
        addBetBtn.addRemoveListener((com.ui.ButtonWidget.ChangeListener) (w) -> addBet());
        reduceBetBtn.addRemoveListener((com.ui.ButtonWidget.ChangeListener) (w) -> onReduceBet());
        // The test button is touchable only in test mode, and the click handler checks the flag
        // again before opening the menu.
        if (gameContext.host.gameHost.getBoolean("testmode", false)) {
            ((ButtonWidget) findActor("testBtn")).setTouchable(true);
            ((ButtonWidget) findActor("testBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (w) -> {
                if (gameContext.host.gameHost.getBoolean("testmode", false)) {
                    context.getCurrentScene().openWindow(SlotTestMenu.class);
                }
            });
        } else {
            ((ButtonWidget) findActor("testBtn")).setTouchable(false);
        }
        for (int i = 0; i < 3; i++) {
            reels[i] = (SlotReel) findActor("bonusNode", "entry" + (i + 1));
            //播放音效
            reels[i].setStopListener(() -> {
                // The named 0.1 s empty task acts as a throttle, so reels stopping within 0.1 s of
                // each other play effect 5 only once.
                if (!timer.contains("RollTickShock")) {
                    timer.schedule(0.1f, () -> {
                    }, "RollTickShock");
                    gameContext.host.fullAdManager.playEffect(5);
                }
            });
        }
        updateSpinState();
        fireFocusEvent();
        refreshSpinButton();
        refreshAdReward();
        //剩余的旋转次数
        slotModel.postImmediate(this, () -> refreshAdReward());
        //设置按钮
        slotModel.postCollect(this, () -> refreshSpinButton());
        //设置注量
        slotModel.postDouble(this, () -> setBet(slotModel.getBetIndex(), true));
        // One second after opening, the countdown tip appears only if the model reports more than
        // 2 of cooldown left.
        timer.schedule(1f, () -> {
            if (slotModel.getRemainingCooldown() > 2) {
                showBonusTip();
            }
        });
        setAllCellsGray(false);
        refreshButtons();
    }

    /**
     * Starts a spin: it validates the request, charges the spin, rolls the result, starts the
     * reels and schedules the polling that leads to stopSpin and onSpinFinished.
     */
    private void onSpinClicked() {
        if (spinning) {
            return;
        }
        //到达限制
        if (slotModel.isRoundSpinLimitReached()) {
            showBonusTip();
            return;
        }
        // Cleared before the error check, so even a rejected spin leaves every reel marked as not
        // yet settled.
        for (int i = 0; i < reelStopped.length; i++) {
            reelStopped[i] = false;
        }
        //时间引导重置
        gameContext.host.flowController.sendSpinSlotMachineEvent();
        //检查报错
        ResultCode errorCode = slotModel.checkSpinError(betIndex);
        LayoutUtils.log("allowSpin", errorCode);
        if (errorCode.isFailure()) {
            if (context.getCurrentScene() instanceof MainHomeScreen) {
                ((MainHomeScreen) context.getCurrentScene()).onBeforeDraw(errorCode);
            }
            return;
        }
        //播放音乐
        context.effectPlayer.playSound("slot_machine/sound/转动按钮");
        // Nothing is charged or rolled until the error check passes; after this point spinning
        // stays true until onSpinFinished.
        spinning = true;
        spinCount++;
        //消耗旋转次数
        slotModel.spin(betIndex);
        //提前加载游戏中的资源
        gameContext.host.fullAdManager.preload();
        //平台发送事件
        gameContext.dispatchEvent(GameEventType.SlotSpinStart);
        //判断中第几个奖励
        Triplet triplet = slotModel.rollResult(betIndex);
        //打印结果
        if (LayoutUtils.loggingEnabled) {
            LayoutUtils.log("BonusResult", triplet);
        }
        currentResult = triplet;
        // Each reel starts 0.5 s after the previous one, at delays of 0, 0.5 and 1 s, and carries
        // its target value from the rolled result.
        for (int i = 0; i < reels.length; i++) {
            //开始转动
            reels[i].spin(triplet.getValue(i), i * 0.5f);
        }
        //防止不停止,6s后自动停止
        timer.schedule(6, () -> stopSpin(1), "CheckStopSpin");

        LayoutUtils.log("Bonus:", triplet.width, triplet.timestamp);
        //显示特效
        behavior.setSelectedPage("spin_state", "start_loading");
        //检查是否结束转动
        timer.schedule(2f, () -> timer.schedule(0.2f, this::checkSpinning, "CheckSpinning", -1));
        resetCellHighlights();
        refreshButtons();
        //更改老灯光，效果
        setLightsAlpha(1);
        // Runs 11 times at 0.1 s; on each run the fired count is fed to setLightsAlpha, so the
        // lights step through frames 1 to 11.
        timer.schedule(0.1f, () -> {
            if (timer.getFiredCount("LightSpeed") > 0) {
                setLightsAlpha(timer.getFiredCount("LightSpeed"));
            }
        }, "LightSpeed", 11);
        //播放声音
        playSpinMusic(true);
    }

    /**
     * Once no reel is accelerating, the spinning page replaces the loading page, and the poll
     * removes itself.
     */
    private void checkSpinning() {
        if (allReelsStopped()) {
            timer.remove("CheckSpinning");
            behavior.setSelectedPage("spin_state", "spinning");
        }
    }

    /**
     * Polled every 0.2 s after a stop; when all three reels are idle, it ends the poll and calls
     * onSpinFinished 0.8 s later.
     */
    private void checkSpinFinish() {
        if (allReelsFinished()) {
            timer.remove("CheckSpinFinish");
            timer.schedule(0.8f, this::onSpinFinished);
        }
        // Runs even on the tick that found all reels idle, so the last reel is settled before
        // onSpinFinished fires.
        for (int i = 0; i < reelStopped.length; i++) {
            if (!reelStopped[i] && reels[i].isIdle()) {
                reelStopped[i] = true;
                settleReels();
            }
        }
    }

    /**
     * Unlike allReelsStopped, this requires each reel to be fully idle, not merely done
     * accelerating.
     */
    private boolean allReelsFinished() {
        return reels[0].isIdle() && reels[1].isIdle() && reels[2].isIdle();
    }

    /**
     * Caches the gray flag per cell so repeated calls with the same value skip the page switch and
     * the effect removal.
     */
    private void setCellGray(int idx, boolean gray) {
        SlotCell cell = cells[idx];
        // A freshly created cell starts with gray false, so the first setAllCellsGray(false)
        // changes nothing.
        if (cell.gray == gray) {
            return;
        }
        cell.gray = gray;
        if (gray) {
            ParticleComponent lightEffect = cell.lightEffect;
            if (lightEffect != null) {
                lightEffect.registerListener(ActionFactory.createMoveTo(0.3f, 0));
                lightEffect.registerListener(ActionFactory.createFade(0.3f));
                cell.lightEffect = null;
            }
        }
        // Grayed cells show the "gray" page; all other cells show "light".
        cell.itemNode.behavior.setSelectedPage("gray_state", gray ? "gray" : "light");
    }

    private void setAllCellsGray(boolean gray) {
        for (int i = 0; i < cells.length; i++) {
            setCellGray(i, gray);
        }
    }

    //停止点击
    private void stopSpin(int pos) {
        // Ignored while any reel is still accelerating or stopping, or when no spin is active, so
        // early taps and repeated stops have no effect.
        if (!allReelsStopped() || !spinning) {
            return;
        }
        if (pos == 2) {
            context.effectPlayer.playSound("slot_machine/sound/停止按钮");
        }
        // Cancels the 6 s fallback so a manual stop does not trigger a second stop.
        timer.remove("CheckStopSpin");
        // Each reel's position is compared a given number of steps ahead, so the reels can be made
        // to land one after another.
        float reelPos1 = reels[0].normalizedPosition(1);
        float reelPos2 = reels[1].normalizedPosition(1);
        float reelPos3 = reels[2].normalizedPosition(1);

        //get reel2 at least 1 slot past reel1.
        int reel2Steps = 1;
        // Adds steps to reel 2 until it lands at least one unit beyond reel 1; for example,
        // positions 0.3 and 0.8 differ by 0.5, so the step count rises to 2 and the position is
        // read again.
        while ((reelPos2 - reelPos1) < 1) {
            //+1 slots up
            reel2Steps++;
            reelPos2 = reels[1].normalizedPosition(reel2Steps);
        }
        //same with reel3 against reel2
        int reel3Steps = 1;
        while ((reelPos3 - reelPos2) < 1) {
            reel3Steps++;
            reelPos3 = reels[2].normalizedPosition(reel3Steps);
        }
        // Reel 1 stops one step ahead, and only reel 3 gets a completion callback.
        reels[0].stopAt(1, 0, null);
        //下落到指定的位置
        reels[1].stopAt(reel2Steps, 0, null);
        // When reel 3 lands on a result with count 0, the consolation sound plays 0.5 s later.
        reels[2].stopAt(reel3Steps, 4, () -> {
            //播放很遗憾
            if (currentResult.count == 0) {
                timer.schedule(0.5f, () -> context.effectPlayer.playSound("slot_machine/sound/很遗憾"));
            }
        });
        //明显停止效果
        behavior.setSelectedPage("spin_state", "stopping");
        gameContext.host.flowController.sendStopEvent();
        //判断是否停止了旋转
        timer.schedule(0.2f, this::checkSpinFinish, "CheckSpinFinish", -1);
        //开始停止
        gameContext.host.flowController.sendStopSlotMachineEvent(pos, currentResult.count == 0 ? 2 : 1);
        slotModel.sendEvent(5);
        //背景亮度的效果
        setLightsAlpha(8);
        timer.schedule(0.5f, () -> setLightsAlpha(5));
        timer.schedule(1f, () -> setLightsAlpha(3));
    }

    /**
     * The tip applies when any spin limit is reached or no spins remain, but never during a spin.
     */
    public boolean canShowBonusTip() {
        return (slotModel.isRoundSpinLimitReached()
                || slotModel.isDailySpinLimitReached()
                || slotModel.getSpinCount() <= 0) && !spinning;
    }

    private void showBonusTip() {
        if (!canShowBonusTip()) {
            return;
        }
        // Only one tip page exists at a time; the field is cleared by its remove listener, so a
        // new tip can open only after the old one has closed.
        if (bonusTipPopup != null) {
            return;
        }
        bonusTipPopup = new SlotCountdownPage();
        addChild(bonusTipPopup);
        bonusTipPopup.setZOrder(1000);
        bonusTipPopup.onShow();
        // Clearing the field on removal is what lets showBonusTip open a new tip later.
        bonusTipPopup.addRemoveListener((r) -> bonusTipPopup = null);
    }

    private void showHighlight(int guideStep, float delay) {
        // The overlay is created and scheduled once; later calls only restore touch. The scheduled
        // highlight uses the guideStep of the first call.
        if (highlightEffect == null) {
            highlightEffect = new SlotGuideOverlay();
            context.getCurrentScene().addChild(highlightEffect);
            highlightEffect.addRemoveListener((r) -> highlightEffect = null);
            timer.schedule(delay, () -> highlightEffect.highlightCell(guideStep));
        }
        // An overlay that is not drawn is made touchable again, which undoes hideHighlight.
        if (!highlightEffect.isDrawn()) {
            highlightEffect.setTouchable(true);
        }
    }

    public void showNextBonusHint() {
        int guideStep = slotModel.getGuideStep();
        // At guide step 0, the special step 1001 is highlighted only while guide 1 is unfinished;
        // any other step is highlighted as given.
        if (guideStep == 0) {
            if (!slotModel.isGuideFinished(1)) {
                showHighlight(1001, 0.3f);
            }
        } else {
            showHighlight(guideStep, 0.3f);
        }
    }

    /**
     * Only turns off touch on a drawn overlay; the overlay itself stays until it is removed.
     */
    public void hideHighlight() {
        if (highlightEffect != null && highlightEffect.isDrawn()) {
            highlightEffect.setTouchable(false);
        }
    }

    @Override
    public void onFrame(float delta) {
        super.onFrame(delta);
        // Every delay scheduled on this screen's timer advances from here, using the value passed
        // to onFrame.
        timer.update(delta);
    }

    /**
     * Per-cell view state: the symbol id for win checks, the item and light actors, the gray
     * cache, and the current light particle, if any.
     */
    public class SlotCell {
        boolean gray;
        int symbolId;
        SceneActor itemNode;
        SceneActor lightNode;
        ParticleComponent lightEffect;

        public void setSymbolId(int symbolId) {
            this.symbolId = symbolId;
        }
    }
}
