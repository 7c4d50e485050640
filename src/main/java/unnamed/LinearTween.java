/*
 * Animates the target's alpha linearly, starting from whatever alpha the target has when the
 * action starts.
 */
package unnamed;

public class LinearTween extends EasingAction {
   float endValue = 0.0F;
   float startValue = 0.0F;
   float delta = 0.0F;

   @Override
   protected void applyProgress(float alpha) {
      this.target.setAlpha(this.startValue + this.delta * alpha);
   }

   @Override
   public void onStart() {
      this.startValue = this.target.getAlpha();
   }
}
