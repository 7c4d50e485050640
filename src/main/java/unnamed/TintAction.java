package unnamed;

/**
 * Moves the target from its position at start to (endX, endY) over speed seconds.
 */
public class TintAction extends BaseTween {
    float speed;

    public TintAction() {
    }

    public TintAction(float speed, float endX, float endY) {
        this.speed = speed;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public void onStart() {
        this.duration = this.speed;
    }

    @Override
    public void readStart() {
        this.startX = this.target.getX();
        this.startY = this.target.getY();
    }

    @Override
    public void updateSize() {
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;
    }

    @Override
    public AbstractBuilder setPosition(float x, float y) {
        this.endX = x;
        this.endY = y;
        return this;
    }
}
