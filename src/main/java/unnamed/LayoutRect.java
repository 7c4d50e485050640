/*
 * Stores a speed and an end point for the target, keeping deltaX and deltaY equal to end minus
 * start. updateSize also puts the target back at its start point.
 */
package unnamed;

public class LayoutRect extends TintAction {
    public LayoutRect(float f, float f2, float f3) {
        this.speed = f;
        this.endX = f2;
        this.endY = f3;
    }

    @Override
    public void updateSize() {
        this.target.setPositionXY(this.startX, this.startY);
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;
    }

    @Override
    public AbstractBuilder setPosition(float f, float f2) {
        this.endX = f;
        this.endY = f2;
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;
        return this;
    }
}
