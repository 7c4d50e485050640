/*
 * Shows the lotto page. The constructor loads the layout and resolves the ScratchGame and home
 * screen; onAttached then looks up child widgets, fills the tab and numbers, and binds click and
 * value-change listeners. onFrame accumulates frame time so that about once a second refreshData
 * checks network and date, and refreshCountdown redraws the clock and hour marks. Two tab
 * controllers are driven: the container's tab follows lotto module flags in updateTabState, and
 * the page's own tab moves between loading, noNetwork, dateError and normal in refreshData.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;
import com.ui.ButtonWidget;
import com.ui.TextLabel;
import com.ui.LayoutUtils;
import com.ui.SceneActor;

public class LottoPage extends SceneActor {
   /**
    * Makes the Video_Lotto_More preload run once while the tab stays complete; it is reset when
    * the ad is watched or the first group is unset.
    */
   private boolean moreShown;
   /**
    * Blocks a new shake animation until 1.8 seconds after the last one started.
    */
   private boolean autoPlayRunning;
   private ScratchGame scratchApp;
   private GameController gameController;
   private MainHomeScreen navigator;
   private SceneActor timeProgress;
   private TextLabel hourLabel;
   private SceneActor lotteryGroup;
   private SceneActor countdown;
   private TextLabel minLabel;
   private TextLabel secLabel;
   private TextLabel drawTimeLabel;
   private ButtonWidget networkButton;
   private ButtonWidget rewardButton;
   private ButtonWidget infoButton;
   private ButtonWidget chooseButton;
   private SceneActor container;
   /**
    * Written by both refreshCountdown (isDateValid) and refreshData (isReady), so it reflects
    * whichever ran last.
    */
   private boolean dateValid;
   private boolean networkAvailable;
   private SceneActor shakeNode;
   private SceneActor lotteryNode;
   private SceneActor lotteryGroup1;

   /**
    * Assumes the context is a ScratchGame and the current scene is a MainHomeScreen; either cast
    * fails otherwise.
    */
   public LottoPage() {
      super();
      this.context.loadGroupIfNeeded("res/main_lotto.fui");
      this.loadLayout("main_lotto/乐透主页面");
      this.scratchApp = (ScratchGame)this.context;
      this.gameController = this.scratchApp.gameController;
      PlayerSession lotteryController = this.gameController.sessionModule;
      LeaderboardManager registry = this.gameController.leaderboardModule;
      this.navigator = (MainHomeScreen)this.scratchApp.getCurrentScene();
      this.setScale(this.context.getScaleX(), this.context.getScaleY());
      this.gameController.lottoModule.markNotFirst();
      this.onReady();
      this.fireFocusEvent();
   }

   void onReady() {
   }

   private void refreshTabState() {
      this.updateTabState();
   }

   private void refreshLotteryNumbers() {
      boolean isSetted = this.gameController.lottoModule.isFirstSetDone();
      // Each slot's index names its button, so slot 3 fills btnLottery_3.
      Iterator firstIterator = this.gameController.lottoModule.getFirstSlots().iterator();

      while(firstIterator.hasNext()) {
         LottoLogic.LottoSlot slot = (LottoLogic.LottoSlot)firstIterator.next();
         ButtonWidget node = (ButtonWidget)this.lotteryGroup.findActor(new String[]{"btnLottery_" + slot.index});
         // Negative numbers and groups not yet set show blank: a number of 7 shows 7 only after
         // the first set is done, and -1 always shows nothing.
         String string = slot.number < 0 ? "" : "" + slot.number;
         string = isSetted ? string : "";
         node.setTitle(string);
         // These buttons only display values; every one is disabled on each refresh.
         node.setGroupEnabled(false);
      }

      boolean isSetted1 = this.gameController.lottoModule.isSecondGroupSet();
      Iterator secondIterator = this.gameController.lottoModule.getSecondSlots().iterator();

      while(secondIterator.hasNext()) {
         LottoLogic.LottoSlot slot = (LottoLogic.LottoSlot)secondIterator.next();
         ButtonWidget node = (ButtonWidget)this.lotteryGroup1.findActor(new String[]{"btnLottery_" + slot.index});
         String string = slot.number < 0 ? "" : "" + slot.number;
         string = isSetted1 ? string : "";
         node.setTitle(string);
         node.setGroupEnabled(false);
      }

   }

   /**
    * Passing false skips the loading tab, so when the checks pass the page switches straight to
    * normal and reruns the popup check and gold reset every second.
    */
   private void onSecondTick() {
      this.refreshData(false);
      this.refreshCountdown();
   }

   /**
    * Picks the container tab. If the first set is not done, it shows default. If it is done and
    * the ad was watched, it shows complete2 when the second group is set and default2 otherwise.
    * If it is done without the ad, it shows complete and preloads the more-video once.
    */
   private void updateTabState() {
      boolean isSetted = this.gameController.lottoModule.isFirstSetDone();
      boolean isSetted1 = this.gameController.lottoModule.isSecondGroupSet();
      boolean watchAd = this.gameController.lottoModule.isWatchAd();
      String tab = "default";
      if (isSetted) {
         if (watchAd) {
            this.moreShown = false;
            tab = isSetted1 ? "complete2" : "default2";
         } else {
            if (!this.moreShown) {
               this.moreShown = true;
               this.scratchApp.fullAdManager.preloadVideo(AdType.Video_Lotto_More);
            }

            tab = "complete";
         }
      } else {
         this.moreShown = false;
      }

      this.container.behavior.setSelectedPage("tab", tab);
   }

   private void refreshCountdown() {
      this.dateValid = this.scratchApp.gameHost.isDateValid();
      // Without a valid date, the labels keep their last values.
      if (!this.dateValid) {
         LayoutUtils.log("无网络-暂停刷新倒计时");
      } else {
         String displayTime = this.gameController.lottoModule.remainingTimeText();
         // Expects two-digit fields at fixed offsets: 01:05:09 gives hour 01, minute 05 and second
         // 09, while shorter text makes substring throw.
         this.hourLabel.setTitle(displayTime.substring(0, 2));
         this.minLabel.setText(displayTime.substring(3, 5));
         this.secLabel.setText(displayTime.substring(6, 8));
         // The tick sound plays only when loopCount is exactly 6.
         if (this.gameController.loopCount == 6) {
            this.context.effectPlayer.playSound("common/sound/sound_翻牌倒计时每秒一响循环");
         }

         String localizedFormat = this.gameController.getLocalizedText("time_per_day_key");
         this.drawTimeLabel.setTextWithStyle(localizedFormat, true);
         // The next reward time, formatted as HH:mm, is substituted under the key time into the
         // localized text.
         String nextRewardTimeText = TimeUtils.formatDate(this.gameController.lottoModule.getNextRewardTime(), "HH:mm");
         this.drawTimeLabel.putSubstitution("time", nextRewardTimeText);
         this.drawTimeLabel.applySubstitutions();
         this.timeProgress.behavior.setSelectedPage("c1", "" + this.gameController.lottoModule.getIndex());
         ArrayList hours = this.gameController.lottoModule.getHours();

         // Labels time_0, time_1 and so on each get one hour, so an hour value of 12 shows 12:00.
         for(int i = 0; i < hours.size(); i++) {
            this.timeProgress.findActor(new String[]{"time_" + i}).setTitle(hours.get(i) + ":00");
         }

      }
   }

   private void bindClickListeners() {
      this.networkButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) (widget) -> {
         this.scratchApp.gameHost.openNetworkSettings();
      });
      this.chooseButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) (widget) -> {
         this.navigator.openWindow(LotteryPickPage.class);
      });
      // The reward callback sets watchAd only for Video_Lotto_More, which moves the container tab
      // from complete to default2 or complete2.
      this.rewardButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) (widget) -> {
         this.scratchApp.fullAdManager.showVideoAd(AdType.Video_Lotto_More);
         this.gameController.dispatchVideoReward(this, (type) -> {
            if (AdType.Video_Lotto_More == type) {
               this.gameController.lottoModule.setWatchAd(true);
               this.refreshTabState();
            }

         });
      });
      this.infoButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) (widget) -> {
         this.navigator.openWindow(MainLottoPage.class);
      });
   }

   /**
    * Each group's change event replays the jump animation on that group alone but refreshes the
    * numbers of both groups.
    */
   private void bindValueListeners() {
      this.gameController.dispatchWithRunnable(this, GameEventType.onLottoValueChanged, () -> {
         this.refreshTabState();
         this.lotteryGroup.behavior.playAnimation("jump", 0.0F, 1);
         this.refreshLotteryNumbers();
      });
      this.gameController.dispatchWithRunnable(this, GameEventType.onLottoValueChanged1, () -> {
         this.refreshTabState();
         this.lotteryGroup1.behavior.playAnimation("jump", 0.0F, 1);
         this.refreshLotteryNumbers();
      });
   }

   /**
    * Opens the same window as the info button until the guide is marked done.
    */
   private void showFirstPopup() {
      if (!this.gameController.lottoModule.isGuideDone()) {
         this.navigator.openWindow(MainLottoPage.class);
      }

   }

   @Override
   protected void onAttached() {
      super.onAttached();
      // All widget lookups must come before the refresh calls below, which read these fields.
      this.container = this.findActor(new String[]{"m_container"});
      // Looked up from the page root; the other buttons come from the container.
      this.networkButton = (ButtonWidget)this.findActor(new String[]{"m_networkNode", "m_btnGoSetting"});
      this.chooseButton = (ButtonWidget)this.container.findActor(new String[]{"m_btnChoose"});
      this.rewardButton = (ButtonWidget)this.container.findActor(new String[]{"m_btnReward"});
      this.infoButton = (ButtonWidget)this.container.findActor(new String[]{"m_btnInfo"});
      this.lotteryGroup = this.container.findActor(new String[]{"m_lotteryGroup"});
      this.lotteryGroup1 = this.container.findActor(new String[]{"m_lotteryGroup1"});
      this.countdown = this.container.findActor(new String[]{"m_countdown"});
      this.timeProgress = this.container.findActor(new String[]{"time_progress"});
      this.hourLabel = (TextLabel)this.countdown.findActor(new String[]{"hour"});
      this.minLabel = (TextLabel)this.countdown.findActor(new String[]{"min"});
      this.secLabel = (TextLabel)this.countdown.findActor(new String[]{"sec"});
      this.drawTimeLabel = (TextLabel)this.countdown.findActor(new String[]{"m_drawTime"});
      this.shakeNode = this.container.findActor(new String[]{"m_lottoAni"});
      this.lotteryNode = this.shakeNode.findActor(new String[]{"m_lottery"});
      this.refreshTabState();
      this.refreshLotteryNumbers();
      this.bindValueListeners();
      this.bindClickListeners();
      // reloadPage refreshes the tab a second time and sends the lotto page event.
      this.reloadPage();
      this.refreshCountdown();
   }

   @Override
   protected void onRemoved() {
      this.gameController.notifyObject(this);
      super.onRemoved();
   }

   public void playShakeAnimation() {
      // Calls during the 1.8-second window are only logged.
      if (this.autoPlayRunning) {
         LayoutUtils.log("no AutoPlayAni");
      } else {
         this.autoPlayRunning = true;
         this.shakeNode.behavior.playAnimation("change", 0.0F, 1);
         this.lotteryNode.behavior.playAnimation("change", 0.0F, 1);
         this.context.effectPlayer.playSound("common/sound_new/sound_摇一摇");
         this.registerListener(ActionFactory.createDelayedRunnable(1.8F, () -> {
            this.autoPlayRunning = false;
         }));
      }
   }

   public void refreshData(boolean loading) {
      // The network check runs before the date check, so when both fail the tab shows noNetwork.
      this.dateValid = this.gameController.host.gameHost.isReady();
      this.networkAvailable = this.gameController.canShowVideo();
      // Nothing changes until the layout has a behavior.
      if (null != this.behavior) {
         if (loading) {
            this.behavior.setSelectedPage("tab", "loading");
         }

         if (!this.networkAvailable) {
            this.behavior.setSelectedPage("tab", "noNetwork");
            LayoutUtils.log("checkNoNetwork", new Object[]{"noNetwork"});
            return;
         }

         if (!this.dateValid) {
            this.behavior.setSelectedPage("tab", "dateError");
            LayoutUtils.log("checkNoNetwork", new Object[]{"dateError"});
            return;
         }

         if (!loading) {
            this.behavior.setSelectedPage("tab", "normal");
            this.showFirstPopup();
            this.gameController.resetGoldAutoLoad();
         } else {
            // With loading true and both checks passing, the loading tab stays for 0.7 seconds
            // before normal is shown.
            this.registerListener(ActionFactory.createDelayedRunnable(0.7F, () -> {
               this.behavior.setSelectedPage("tab", "normal");
               this.showFirstPopup();
               this.gameController.resetGoldAutoLoad();
            }));
         }
      }

   }

   public void reloadPage() {
      this.refreshTabState();
      this.gameController.host.flowController.sendLottoPageEvent();
   }

   /**
    * Seconds accumulated since the last tick, carried across frames.
    */
   private float delta = 0.0F;

   // Refreshes the page once per second of accumulated time.
   @Override
   public void onFrame(float deltaTime) {
      super.onFrame(deltaTime);
      this.delta += deltaTime;
      if (delta >= 1f) {
         this.onSecondTick();
         // Subtracting keeps the remainder: frames of 0.6 and 0.6 give one tick and leave 0.2. At
         // most one tick runs per frame, so a 2.5-second frame leaves 1.5 for the next.
         delta -= 1f;
      }
   }
}
