package unnamed;

/**
 * Tweens the target's alpha from its value at start to an end value.
 */
public class MoveToAction extends LinearTween {

    public MoveToAction(float duration, float alpha) {
        this.duration = duration;
        this.endValue = alpha;
    }

    @Override
    public void refreshFromTarget() {
        this.delta = this.endValue - this.startValue;
    }

    @Override
    public AbstractBuilder setScale(float alpha) {
        this.endValue = alpha;
        this.delta = alpha - this.startValue;
        return this;
    }
}
