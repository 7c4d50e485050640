package unnamed;

/**
 * Turns the target from its rotation at start to an end rotation.
 */
public class RotationTween extends EasingAction {
    float startValue;
    float endValue;

    public RotationTween(float duration, float rotation) {
        this.duration = duration;
        this.endValue = rotation;
    }

    @Override
    public void onStart() {
        this.startValue = this.target.getRotation();
    }

    @Override
    public AbstractBuilder setScale(float rotation) {
        this.endValue = rotation;
        return this;
    }

    @Override
    protected void applyProgress(float progress) {
        this.target.setRotation(this.startValue + (this.endValue - this.startValue) * progress);
    }
}
