/*
 * Tween that moves a target from the x and y of its current transform to an end point. readStart
 * captures the start, begin puts the target there and computes the deltas, and to retargets the
 * end and recomputes them.
 */
package unnamed;

import com.ui.Matrix2D;

public class DragOffsetTracker extends BaseTween {

    /**
     * Arguments are assigned out of name order: x2 is the duration, y2 and x3 the end point, y3
     * the delay and z1 the ease type.
     */
    public DragOffsetTracker(float x2, float y2, float x3, float y3, int z1) {
        this.duration = x2;
        this.endX = y2;
        this.endY = x3;
        this.easeType = z1;
        this.delay = y3;
    }

    @Override
    public void begin() {
        target.setPositionXY(startX, startY);
        deltaX = this.endX - startX;
        deltaY = this.endY - startY;
    }

    @Override
    public AbstractBuilder to(float finalRotation, float finalOpacity) {
        this.endX = finalRotation;
        this.endY = finalOpacity;
        deltaX = finalRotation - startX;
        deltaY = finalOpacity - startY;
        return this;
    }

    @Override
    public void readStart() {
        Matrix2D matrix2D = target.transform;
        startX = matrix2D.x;
        startY = matrix2D.y;
    }
}
