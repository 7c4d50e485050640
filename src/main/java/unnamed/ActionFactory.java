/*
 * Static helpers that construct tween, timer, callback and wait actions and return them typed as
 * AbstractBuilder, so a caller can pass results straight into createSequence or createParallel to
 * compose them. Parameters go to each action's constructor in the order given. The counting timers
 * are configured in a fixed order (schedule, then prefix and suffix, then easing) before being
 * returned. The class keeps no fields, so calls share no state.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Static factory for AbstractBuilder objects. Each call builds a new action, and each "Interpolated" or
 * "Eased" variant differs from its plain twin only by calling setEasing before returning.
 */
public class ActionFactory {

    public static AbstractBuilder createScale(float targetX, float duration) {
        return new TranslateTween(targetX, duration, duration);
    }

    /**
     * The local is typed EasingAction rather than AbstractBuilder because setEasing is reached
     * through that type; it is widened to AbstractBuilder on return.
     */
    public static AbstractBuilder createPositionInterpolated(float x, float y, float duration, Easing interpolation) {
        EasingAction action = new PositionTween(x, y, duration);
        action.setEasing(interpolation);
        return action;
    }

    /**
     * The varargs array goes to ActionSequence as given, with no copy or null check here.
     */
    public static AbstractBuilder createSequence(AbstractBuilder... actions) {
        return new ActionSequence(actions);
    }

    public static AbstractBuilder createParallel(AbstractBuilder... actions) {
        return new ActionSequence(actions);
    }

    public static AbstractBuilder createMove(float x, float y) {
        return new PositionTween(x, y, y);
    }

    public static AbstractBuilder createMoveEased(float x, float y, Easing easing) {
        EasingAction action = new PositionTween(x, y, y);
        action.setEasing(easing);
        return action;
    }

    public static AbstractBuilder createScaleInterpolated(float targetX, float targetY, Easing interpolation) {
        EasingAction action = new ScaleAction(targetX, targetY);
        action.setEasing(interpolation);
        return action;
    }

    /**
     * A ScaleAction built from the two factors as given, with no easing set, unlike
     * createScaleInterpolated.
     */
    public static AbstractBuilder createScaleBy(float scaleX, float scaleY) {
        return new ScaleAction(scaleX, scaleY);
    }

    public static AbstractBuilder createAlphaInterpolated(float value, float modulo, float deltaTime, Easing method) {
        EasingAction action = new OffsetAction(value, modulo, deltaTime);
        action.setEasing(method);
        return action;
    }

    public static AbstractBuilder createFadeInterpolated(float duration, float scaleX, float scaleY, Easing easing) {
        EasingAction action = new PositionTween(duration, scaleX, scaleY);
        action.setEasing(easing);
        return action;
    }

    public static AbstractBuilder createFadeInterpolated(float duration, float rotation, Easing easing) {
        EasingAction action = new RotationTween(duration, rotation);
        action.setEasing(easing);
        return action;
    }

    /**
     * The three floats go to TintAction in the same order as received; createTintInterpolated uses
     * the same order and then adds easing.
     */
    public static AbstractBuilder createTint(float modulo, float step, float entropy) {
        return new TintAction(modulo, step, entropy);
    }

    public static AbstractBuilder createTintInterpolated(float modulo, float step, float entropy, Easing interpolation) {
        EasingAction action = new TintAction(modulo, step, entropy);
        action.setEasing(interpolation);
        return action;
    }

    /**
     * The alpha is passed unchanged to FadeAction, so createFade(0) builds the same kind of action
     * that createInvisible returns.
     */
    public static AbstractBuilder createFade(float alpha) {
        return new FadeAction(alpha);
    }

    public static AbstractBuilder createSize(float width, float height) {
        return new RangeAnimation(width, height);
    }

    public static AbstractBuilder createRotate(float degrees, float originX, float originY) {
        return new LayoutRect(degrees, originX, originY);
    }

    public static AbstractBuilder createRotateInterpolated(float degrees, float beta, float theta, Easing easing) {
        EasingAction action = new LayoutRect(degrees, beta, theta);
        action.setEasing(easing);
        return action;
    }

    public static AbstractBuilder createSizeInterpolated(float width, float height, Easing interpolation) {
        EasingAction action = new RangeAnimation(width, height);
        action.setEasing(interpolation);
        return action;
    }

    /**
     * FadeAction with alpha 0, which is equivalent to calling createFade(0).
     */
    public static AbstractBuilder createInvisible() {
        return new FadeAction(0);
    }

    /**
     * Duration 0 runs through the same CallbackTimer constructor as createDelayedCallback, so this
     * equals createDelayedCallback(0, callback).
     */
    public static AbstractBuilder createCallback(TimerCallback callback) {
        return new CallbackTimer(0, callback);
    }

    /**
     * The Runnable overload of CallbackTimer with duration 0, equal to createDelayedRunnable(0,
     * task).
     */
    public static AbstractBuilder createRunnable(Runnable task) {
        return new CallbackTimer(0, task);
    }

    /**
     * CallbackTimer has one constructor for TimerCallback and one for Runnable, and this method
     * and createDelayedRunnable pick between them.
     */
    public static AbstractBuilder createDelayedCallback(float duration, TimerCallback callback) {
        return new CallbackTimer(duration, callback);
    }

    public static AbstractBuilder createDelayedRunnable(float duration, Runnable task) {
        return new CallbackTimer(duration, task);
    }

    /**
     * A plain wait with no callback; it uses CountdownTimer, not CallbackTimer.
     */
    public static AbstractBuilder createWait(float duration) {
        return new CountdownTimer(duration);
    }

    /**
     * A bare ElapsedTimer with no prefix, suffix, schedule or easing; the createTimedTask variants
     * build the same object and then configure it.
     */
    public static AbstractBuilder createTimed(float time, long targetValue) {
        return new ElapsedTimer(time, targetValue);
    }

    /**
     * The prefix is set before the suffix. Neither is checked for null here.
     */
    public static AbstractBuilder createTimedTask(float time, long targetValue, String prefix, String suffix) {
        CountUpAction task = new ElapsedTimer(time, targetValue);
        task.setPrefix(prefix);
        task.setSuffix(suffix);
        return task;
    }

    /**
     * The timer is held as ElapsedTimer, not CountUpAction, because setEasing is called on it.
     */
    public static AbstractBuilder createTimedTaskInterpolated(float time, long targetValue, String prefix, String suffix, Easing interpolation) {
        ElapsedTimer task = new ElapsedTimer(time, targetValue);
        task.setPrefix(prefix);
        task.setSuffix(suffix);
        task.setEasing(interpolation);
        return task;
    }

    /**
     * setSchedule runs before the prefix and suffix are set. It takes the long divisor, not the
     * float time.
     */
    public static AbstractBuilder createTimedTaskExtended(float time, long targetValue, long divisor, String format, String prefix, String suffix) {
        CountUpAction task = new ElapsedTimer(time, targetValue);
        task.setSchedule(divisor, format);
        task.setPrefix(prefix);
        task.setSuffix(suffix);
        return task;
    }

    /**
     * The same steps as createTimedTaskExtended in the same order, with setEasing applied last,
     * after the text settings.
     */
    public static AbstractBuilder createTimedTaskExtendedInterpolated(float time, long targetValue, long divisor, String format, String prefix, String suffix, Easing Interpolation) {
        ElapsedTimer task = new ElapsedTimer(time, targetValue);
        task.setSchedule(divisor, format);
        task.setPrefix(prefix);
        task.setSuffix(suffix);
        task.setEasing(Interpolation);
        return task;
    }

    /**
     * All five arguments, including the int, are passed to DragOffsetTracker in the order given.
     */
    public static AbstractBuilder createColorRect(float round, float oid, float maxlat, float minlat, int maxheight) {
        return new DragOffsetTracker(round, oid, maxlat, minlat, maxheight);
    }

    /**
     * The three Vector2 arguments are handed to BezierMotion as given, with no copy made here.
     */
    public static AbstractBuilder createBezier(float duration, Vector2 pathPoints, Vector2 d, Vector2 angle) {
        return new BezierMotion(duration, pathPoints, d, angle);
    }

    public static AbstractBuilder createMoveTo(float sum, float kurtosis) {
        return new MoveToAction(sum, kurtosis);
    }

    /**
     * MoveToAction receives sum and kurtosis in order, and the easing is then set on it through
     * EasingAction.
     */
    public static AbstractBuilder createMoveToInterpolated(float sum, float kurtosis, Easing interpolation) {
        EasingAction action = new MoveToAction(sum, kurtosis);
        action.setEasing(interpolation);
        return action;
    }

    /**
     * Only step and delay are passed; no easing variant exists for this action.
     */
    public static AbstractBuilder createFloatProgress(float step, float delay) {
        return new FloatProgressAnimation(step, delay);
    }
}
