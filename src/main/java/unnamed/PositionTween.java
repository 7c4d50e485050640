/*
 * Tweens a target toward an end point (posX, posY). Deltas are recomputed as end minus start
 * whenever refreshFromTarget passes the start values to the target's setSize, or whenever setSize
 * changes the end point.
 */
package unnamed;

public class PositionTween extends TranslateTween {

    public PositionTween(float duration, float x, float y) {
        this.duration = duration;
        this.posX = x;
        this.posY = y;
    }

    @Override
    public void refreshFromTarget() {
        target.setSize(this.startX, this.startY);
        this.deltaX = this.posX - this.startX;
        this.deltaY = this.posY - this.startY;
    }

    @Override
    public AbstractBuilder setSize(float x, float y) {
        this.posX = x;
        this.posY = y;
        // e.g. start (10, 0) with end (40, 5) gives deltas (30, 5).
        this.deltaX = this.posX - this.startX;
        this.deltaY = this.posY - this.startY;
        return this;
    }
}
