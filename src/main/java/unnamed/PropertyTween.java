package unnamed;

import com.ui.ProgressBarWidget;
import com.ui.SceneActor;

public class PropertyTween extends EasingAction {
   float changeAmount = 0.0F;
   float initialValue = 0.0F;
   float startValue = 0.0F;
   ProgressBarWidget progressBar;

   /**
    * The actor must be a ProgressBarWidget or the cast fails. onStart runs right away so the start
    * value is captured.
    */
   @Override
   public AbstractBuilder bind(SceneActor actor) {
      super.target = actor;
      this.progressBar = (ProgressBarWidget)actor;
      this.onStart();
      return this;
   }

   @Override
   protected void applyProgress(float progress) {
      // With startValue 20, changeAmount 30 and progress 0.5, this sets 35.
      this.progressBar.setProgress(this.startValue + this.changeAmount * progress);
   }

   @Override
   public void onRelease() {
      super.target = null;
      this.progressBar = null;
   }

   @Override
   public void onStart() {
      this.startValue = this.progressBar.getProgress();
   }
}
