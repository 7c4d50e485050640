/*
 * Moves a target along a cubic Bezier curve through two control points to a fixed end point. The
 * start point is wherever the target stands when onStart runs, so onStart must come before
 * applyProgress.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

class BezierMotion extends EasingAction {
   Vector2 endPoint;
   Vector2 control1;
   Vector2 control2;
   Vector2 startPoint;

   public BezierMotion(float duration, Vector2 control1, Vector2 control2, Vector2 endPoint) {
      super.duration = duration;
      this.endPoint = endPoint;
      this.control1 = control1;
      this.control2 = control2;
   }

   // One coordinate of a cubic Bezier curve at parameter t.
   private float cubicBezier(float p0, float p1, float p2, float p3, float t) {
      // The four weights always sum to 1; at t = 0.5 they are 0.125, 0.375, 0.375 and 0.125, so
      // both control points pull hardest mid-curve.
      return (float)(Math.pow((double)(1.0F - t), 3.0) * (double)p0 + (double)(3.0F * t) * Math.pow((double)(1.0F - t), 2.0) * (double)p1 + Math.pow((double)t, 2.0) * 3.0 * (double)(1.0F - t) * (double)p2 + Math.pow((double)t, 3.0) * (double)p3);
   }

   @Override
   protected void applyProgress(float progress) {
      float x = this.cubicBezier(this.startPoint.x, this.control1.x, this.control2.x, this.endPoint.x, progress);
      float y = this.cubicBezier(this.startPoint.y, this.control1.y, this.control2.y, this.endPoint.y, progress);
      this.target.setPositionXY(x, y);
   }

   @Override
   public void onStart() {
      this.startPoint = new Vector2(super.target.getX(), super.target.getY());
   }
}
