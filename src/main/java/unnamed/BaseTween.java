package unnamed;

/**
 * Moves the target from its position at start to an end point. A positive easeType picks the
 * Easing with that index.
 */
public class BaseTween extends EasingAction {
    float startX;
    float startY;
    float endX;
    float endY;
    float deltaX;
    float deltaY;
    int easeType;

    @Override
    public void onStart() {
        if (this.easeType > 0) {
            setEasing(Easing.values()[this.easeType]);
        }
    }

    @Override
    protected void applyProgress(float progress) {
        this.target.setPositionXY(this.startX + this.deltaX * progress, this.startY + this.deltaY * progress);
    }
}
