/*
 * Drives a time-based tween each frame: after an optional delay, it turns elapsed time into a
 * progress value from 0 to 1, shapes it with an easing curve, and hands it to applyProgress. It
 * then fires the loop and completion hooks inherited from BaseTimer.
 */
package unnamed;

public class EasingAction extends BaseTimer {
    protected float duration = 0F;
    protected DoubleTransform easing = Easings.linear;

    @Override
    public void update(float dt) {
        // Nothing advances while there is no target or zOrder is not positive.
        if (target == null || zOrder <= 0) return;

        float t = 0f;
        if (delayLeft > 0) {
            // The frame that uses up the delay still returns, so any dt left over beyond the delay
            // is dropped rather than counted as elapsed time.
            delayLeft -= dt;
            if (delayLeft <= 0) {
                delayLeft = 0;
            }
            return;
        }

        // A zero duration jumps straight to the end state, or to 0 when reversed, and avoids
        // dividing by zero.
        if (duration == 0f) {
            t = 1;
            if (reverse)
                t = 0;

        } else {
            elapsed += dt;
            if (elapsed > duration) {
                elapsed = duration;
            }
            // Example: duration 2 and elapsed 0.5 give t 0.25; reversed, that becomes 0.75 before
            // the easing curve is applied.
            t = elapsed / duration;
            if (null != easing) {
                //启动easing就会用这个进度，而不是上面的t
                if (reverse)
                    t = 1f - t;
                t = (float) easing.apply(t);
            } else {
                // With no easing curve the progress is a step: it stays at 0 until elapsed reaches
                // duration, then becomes 1.
                if (t < 1)
                    t = 0;
                else
                    t = 1;
                if (reverse)
                    t = 1f - t;
            }
        }


        applyProgress(t);

        if (isFinished() && loop) {
            onLoop();
        }

        if (isFinished() && finished) {
            this.onComplete();
            cycles += 1;
        }
    }

    public
    AbstractBuilder setEasing(Easing easing) {
        // Looks up the curve by the enum's ordinal, so Easings.ALL must list its curves in the
        // same order as the Easing enum.
        this.easing = easing == null ? Easings.linear : Easings.ALL[easing.ordinal()];
        return this;
    }

    @Override
    public boolean isFinished() {
        return this.elapsed >= duration;
    }

    protected void applyProgress(float t) {
        throw null;
    }
}
