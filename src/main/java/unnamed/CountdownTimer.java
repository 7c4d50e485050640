/*
 * Counts down from a duration by subtracting each tick's elapsed amount and clamping at zero.
 * While the timer is active, every tick at zero calls onFinish again and increments finishCount.
 */
package unnamed;

public class CountdownTimer extends BaseTimer {

    public CountdownTimer(float f) {
        this.duration = f;
        this.remaining = f;
    }

    @Override
    public void tick(float f) {
        this.remaining -= f;
        if (this.remaining <= 0.0f) {
            this.remaining = 0.0f;
            if (this.active) {
                onFinish();
                this.finishCount++;
            }
        }
    }

    @Override
    public boolean isFinished() {
        return this.remaining <= 0.0f;
    }
}
