/*
 * Tracks one-time guide steps and the rating prompt, keeping their flags in a GuideData payload.
 * init must run first: it takes the saver from the config and its payload, which the other methods
 * read or write. Each mark method sets a flag and saves through finish(true). The can and should
 * methods combine those flags with play counts and settings from other host modules.
 */
package unnamed;

import com.ui.LayoutUtils;
import com.renviro.GuideData;
import com.bridaro.scratch.DataEntry;

public class ScratchGuideController extends GameModule {
   private GuideData guideData;
   private DataEntry saver;
   private int tickCount = 0;

   public boolean canShowFirstScratch() {
      if (this.guideData.isFirstScratchCard) {
         return false;
      } else if (this.host.scratchCardModule.getPlayCountTotal() > 0) {
         LayoutUtils.log("FirstScratchCard > Max", new Object[0]);
         return false;
      } else {
         return true;
      }
   }

   public boolean canShowGuideBox() {
      return !this.guideData.isShowGuideBox;
   }

   public boolean canShowGuideTips() {
      if (this.guideData.isTipsGameInfo) {
         return false;
      } else {
         // Tips show only when the skipguide flag call returns false.
         return !this.host.host.gameHost.setFlag("skipguide", false);
      }
   }

   /**
    * Unlike the other mark methods, this saves even when the flag was already set.
    */
   public void markClickGp() {
      this.guideData.isClickGp = true;
      this.saver.finish(true);
   }

   public void markFirstScratchCard() {
      if (!this.guideData.isFirstScratchCard) {
         this.guideData.isFirstScratchCard = true;
         this.saver.finish(true);
      }
   }

   public void markGuideBoxShown() {
      if (!this.guideData.isShowGuideBox) {
         this.guideData.isShowGuideBox = true;
         this.saver.finish(true);
      }
   }

   public void markTipsGameInfo() {
      if (!this.guideData.isTipsGameInfo) {
         this.guideData.isTipsGameInfo = true;
         this.saver.finish(true);
      }
   }

   /** A new day: the rating prompt's daily limit starts again. */
   @Override
   public void onNewDay() {
      super.onNewDay();
      this.guideData.showEvaluateCount = 0;
      this.saver.finish(true);
   }

   @Override
   public void onStart() {
      super.onStart();
      this.tickCount++;
      int phase = this.tickCount % 5;
   }

   public void recordEvaluateShown() {
      // Feeds the daily limit of 2 and the 300-second gap that shouldShowEvaluate checks.
      ++this.guideData.showEvaluateCount;
      this.guideData.parEvaluateTime = LayoutUtils.currentTimeSeconds();
      this.saver.finish(true);
   }

   /**
    * Checks run in order and the first failing one logs its reason: GP already clicked, at most 5
    * plays, range end below 5000, two shows today, or under 300 seconds since the last show. For
    * example, last shown at 1000 s and now at 1200 s gives a next allowed time of 1300 s, so it
    * returns false. Only when every check passes does the remote switch decide.
    */
   public boolean shouldShowEvaluate(ValueRange range) {
      boolean switchOn = this.host.sessionModule.account.evaluateEnabled;
      LayoutUtils.log("fun_rate_switch > allShowEvaluate", new Object[]{switchOn});
      if (this.guideData.isClickGp) {
         LayoutUtils.log("allShowEvaluate", new Object[]{"click ClickGp"});
         return false;
      } else if (this.host.scratchCardModule.getPlayCountTotal() <= 5) {
         LayoutUtils.log("allShowEvaluate", new Object[]{"scratch less than 5"});
         return false;
      } else if (!range.endValue.isAtLeast(5000L)) {
         LayoutUtils.log("allShowEvaluate", new Object[]{"Less than 5000Tokens"});
         return false;
      } else if (this.guideData.showEvaluateCount >= 2) {
         LayoutUtils.log("allShowEvaluate", new Object[]{"Daily limit 2"});
         return false;
      } else if (this.guideData.parEvaluateTime > 0L && this.guideData.parEvaluateTime + 300L > LayoutUtils.currentTimeSeconds()) {
         LayoutUtils.log("allShowEvaluate", new Object[]{"interval > curTime：" + LayoutUtils.currentTimeSeconds() + " nextTime:" + (this.guideData.parEvaluateTime + 300L)});
         return false;
      } else {
         return switchOn;
      }
   }

   @Override
   void init() {
      this.saver = this.config.guideData;
      this.guideData = (GuideData)this.saver.getPayload();
   }
}
