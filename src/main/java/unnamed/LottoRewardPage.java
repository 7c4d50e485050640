/*
 * Shows the result of a lotto draw: the winning numbers, the player's two number groups with their
 * matches marked, and the reward amount, and it settles the reward when the player leaves. The
 * constructor loads the UI package and layout and takes the game controller and lotto module from
 * the context. onEnter looks up the actors that refreshRewardUi then fills. The close buttons
 * settle at a 1.0 multiplier, the double button settles at 2.0 only after the matching video
 * reward, and onRemoved notifies the controller.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.TextLabel;
import com.ui.ParticleComponent;
import com.ui.SceneActor;
import com.renviro.LottoData;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;
import com.bridaro.scratch.MainHomeScreen;

public class LottoRewardPage extends FadingScreen {

    /**
     * 中奖结果
     */
    private SceneActor winningGroup;
    /**
     * 用户原始选号
     */
    private SceneActor userGroup;
    /**
     * 用户保存选号
     */
    private SceneActor userGroup2;
    /**
     * 奖励金额面板
     */
    private SceneActor rewardBox;
    /**
     * 奖励描述文案
     */
    private TextLabel rewardInfo;

    private TextLabel rewardValue;

    /**
     * Second amount label, written only when both groups win rewards of different kinds.
     */
    private TextLabel rewardValue2;

    private LottoLogic lottoModel;

    private ScratchGame scene;

    private GameController gameModel;

    public LottoRewardPage() {
        context.loadGroupIfNeeded("res/main_lotto.fui");
        loadLayout("main_lotto/\u4e50\u900f\u5956\u52b1\u9875\u9762");

        // The context must be a ScratchGame, or construction throws ClassCastException.
        scene = (ScratchGame) context;
        // The current scene must also be a MainHomeScreen, or this cast throws ClassCastException.
        MainHomeScreen homeScreen = (MainHomeScreen) scene.getCurrentScene();
        gameModel = scene.gameController;
        lottoModel = gameModel.lottoModule;

        setupViews();
    }

    private void playRibbonEffect() {
        context.effectPlayer.playLimitedSound("common/sound_new/sound_\u5f69\u5e26\u51fa\u73b0", 0.6F, 4);
        // Six ribbons start at 0, 0.15, 0.3, 0.45, 0.6 and 0.75 seconds, each placed at half of
        // getScaleX and 0.3 of getScaleY.
        int count = 6;
        for (int i = 0; i < count; i++) {
            final int index = i;
            registerListener(ActionFactory.createDelayedRunnable(0.15f * index, () -> {
                SceneActor ribbon = new ParticleComponent("ribbon.plist");
                ribbon.setPositionXY(getScaleX() * 0.5f, getScaleY() * 0.3f);
                ribbon.setSquareSize(1.8f);
                addChild(ribbon);
            }));
        }
    }

    @Override
    public void onRemoved() {
        // The controller is notified before the base removal runs.
        gameModel.notifyObject(this);
        super.onRemoved();
    }

    @Override
    protected void bindButtons() {
        // 关闭按钮
        ((ButtonWidget) findActor(new String[]{"m_btnClose"})).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            // 普通倍率奖励
            lottoModel.settleRewards(1.0F);
            // 关闭界面
            close();
        });

        // 关闭按钮
        ((ButtonWidget) findActor(new String[]{"m_btnDoubleClose"})).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            // 普通倍率奖励
            lottoModel.settleRewards(1.0F);
            // 关闭界面
            close();
        });

        // 双倍领取
        ((ButtonWidget) findActor(new String[]{"m_btnDouble"})).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            // 播放视频
            scene.fullAdManager.show(AdType.Video_Lotto_Double);
            // Only a reward for Video_Lotto_Double settles at 2.0 and closes; rewards for other ad
            // types are ignored and the page stays open.
            gameModel.dispatchVideoReward(this, adType -> {
                if (AdType.Video_Lotto_Double == adType) {
                    // 双倍领取
                    lottoModel.settleRewards(2.0F);
                    // 关闭界面
                    close();
                }
            });
        });

    }

    @Override
    public boolean onBackPressed() {
        // Back closes the page without calling settleRewards, unlike the close buttons.
        close();
        return true;
    }

    @Override
    protected void onEnter() {
        // These lookups must run before refreshRewardUi, which dereferences every field set here.
        winningGroup = findActor(new String[]{"m_winningGroup"});
        userGroup = findActor(new String[]{"m_userGroup"});
        userGroup2 = findActor(new String[]{"m_userGroup_1"});
        rewardBox = findActor(new String[]{"m_rewardBox"});
        rewardValue = (TextLabel) rewardBox.findActor(new String[]{"m_rewardVal"});
        rewardValue2 = (TextLabel) rewardBox.findActor(new String[]{"m_rewardVal_1"});
        rewardInfo = (TextLabel) findActor(new String[]{"m_rewardInfo"});

        refreshRewardUi();
        initRewardBox();

        context.effectPlayer.playSound("common/sound_new/sound_\u4e50\u900f\u5956\u52b1\u51fa\u73b0");
    }

    public void refreshRewardUi() {

        // 中奖结果
        for (LottoData.WinData data : lottoModel.getWinList()) {
            // The index of each win entry selects its button, so the winning list decides which
            // buttons get titles.
            ButtonWidget w = (ButtonWidget) winningGroup.findActor(new String[]{"btnLottery_" + data.index});
            w.setTitle("" + data.winNum);
            w.setGroupEnabled(false);
        }
        winningGroup.behavior.playAnimation("jump", 0.0F, 1);

        // 原始选号
        int index = 0;
        int[] numbers = lottoModel.getFirstNumbers();
        for (int m : numbers) {
            ButtonWidget w = (ButtonWidget) userGroup.findActor(new String[]{"btnLottery_" + index});
            // The last number is checked with isLastWin and the others with hasWinNumber; with
            // seven numbers, for example, positions 0 to 5 use hasWinNumber and position 6 uses
            // isLastWin, and each match gets setDebugCascade(true).
            if (index == numbers.length - 1) {
                if (lottoModel.isLastWin(m)) {
                    w.setDebugCascade(true);
                } else {
                    w.setDebugCascade(false);
                }
            } else {
                if (lottoModel.hasWinNumber(m)) {
                    w.setDebugCascade(true);
                } else {
                    w.setDebugCascade(false);
                }
            }
            w.setTitle("" + m);
            w.setGroupEnabled(false);

            index++;
        }

        // 保存选号
        index = 0;
        // The saved second set is marked with the same rule as the first group.
        int[] numbers2 = lottoModel.getSecondNumbers();
        for (int m : numbers2) {
            ButtonWidget w = (ButtonWidget) userGroup2.findActor(new String[]{"btnLottery_" + index});
            if (index == numbers2.length - 1) {
                if (lottoModel.isLastWin(m)) {
                    w.setDebugCascade(true);
                } else {
                    w.setDebugCascade(false);
                }
            } else {
                if (lottoModel.hasWinNumber(m)) {
                    w.setDebugCascade(true);
                } else {
                    w.setDebugCascade(false);
                }
            }
            w.setTitle("" + m);
            w.setGroupEnabled(false);

            index++;
        }

        // 中奖文案
        rewardInfo.setTextWithStyle(gameModel.getLocalizedText("lotto_reward_info_key"), true);
        // True when the first set is not done or the second group is not set; this selects the
        // one-group tab variants onenormal and onedouble.
        final boolean singleGroup = !lottoModel.isFirstSetDone() || !lottoModel.isSecondGroupSet();

        behavior.setSelectedPage("tab", singleGroup ? "onenormal" : "normal");

        // A value of -1 means that group won nothing, and the branches below choose the panel from
        // which groups won.
        LottoLogic.RewardInfo first = lottoModel.buildReward(true);
        LottoLogic.RewardInfo second = lottoModel.buildReward(false);
        // 双组都中奖了
        if (first.value != -1 && second.value != -1) {
            if (first.sameKindAs(second)) {
                // When both rewards are of the same kind, only the first group's value is shown,
                // on the cash page if the second reward is kind two and on the gold page
                // otherwise.
                rewardBox.behavior.setSelectedPage("tab", second.isKindTwo() ? "cash" : "gold");
                long amount = first.value;
                long secondAmount = second.value;
                this.rewardValue.setText(TimeUtils.formatAmount(amount, first.kind));
            } else {
                rewardBox.behavior.setSelectedPage("tab", "both");
                // The kind-one reward goes in the first label and the other reward in the second,
                // whichever group each came from.
                this.rewardValue.setText(TimeUtils.formatAmount(first.isKindOne() ? first.value : second.value, first.isKindOne() ? first.kind : second.kind));
                rewardValue2.setText(first.isKindTwo() ? TimeUtils.formatAmount(first.value, first.kind) : TimeUtils.formatAmount(second.value, second.kind));
            }

            // 彩带效果
            playRibbonEffect();
        }
        // 单组中奖了
        else if (first.value != -1) {
            rewardBox.behavior.setSelectedPage("tab", first.isKindTwo() ? "cash" : "gold");
            this.rewardValue.setText(TimeUtils.formatAmount(first.value, first.kind));
            // 原始选号领取
            if (first.isKindOne() && first.count == 1) {
                // The double offer appears only when one group wins a kind-one reward with count
                // 1, and the ad is preloaded for it; when both groups win, no double page is
                // selected.
                behavior.setSelectedPage("tab", singleGroup ? "onedouble" : "double");
                scene.fullAdManager.preload(AdType.Video_Lotto_Double);
            }
            // 彩带效果
            playRibbonEffect();
        } else if (second.value != -1) {
            rewardBox.behavior.setSelectedPage("tab", second.isKindTwo() ? "cash" : "gold");
            this.rewardValue.setText(TimeUtils.formatAmount(second.value, second.kind));
            // The double offer follows the same rule as for the first group.
            if (second.isKindOne() && second.count == 1) {
                behavior.setSelectedPage("tab", singleGroup ? "onedouble" : "double");
                scene.fullAdManager.preload(AdType.Video_Lotto_Double);
            }
            // 彩带效果
            playRibbonEffect();
        }
        // 都未中奖，展示默认文案
        else {
            rewardBox.behavior.setSelectedPage("tab", "default");
            this.rewardValue.setText("");
            // With no win, the count placeholder in the description is filled with 0.
            rewardInfo.putSubstitution("count", 0);
            rewardInfo.applySubstitutions();
        }
    }

    void setupViews() {

    }

    private void initRewardBox() {

    }

}
