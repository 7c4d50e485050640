/*
 * Treats posX and posY as a destination size, with the deltas holding destination minus start:
 * setSize(100, 50) from a 40 by 20 start gives deltas 60 and 30.
 */
package unnamed;

public class OffsetAction extends PositionTween {
   public OffsetAction(float duration, float posX, float posY) {
      super(duration, posX, posY);
      super.duration = duration;
      super.posX = posX;
      super.posY = posY;
   }

   @Override
   public void refreshOffset() {
      super.target.setSize(super.startX, super.startY);
      super.deltaX = super.posX - super.startX;
      super.deltaY = super.posY - super.startY;
   }

   @Override
   public AbstractBuilder setSize(float x, float y) {
      super.posX = x;
      super.posY = y;
      super.deltaX = x - super.startX;
      super.deltaY = y - super.startY;
      return this;
   }
}
