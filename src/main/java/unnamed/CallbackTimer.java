/*
 * A countdown timer driven by repeated tick calls. When the remaining time reaches zero, it calls
 * the TimerCallback and the Runnable, whichever is set. A repeating timer then restarts through
 * the base class and increments count.
 */
package unnamed;

/**
 * {@link CallbackTimer}为时钟定时器，通过连续调用{@link CallbackTimer#tick(float)}触发计数。
 */
public class CallbackTimer extends BaseTimer {

    /**
     * 定时器在达到指定延迟后将调用此接口方法
     */
    TimerCallback listener;
    Runnable onFinish;

    /**
     * Each constructor sets only one of the two targets; the other stays null and tick skips it.
     */
    public CallbackTimer(float delay, TimerCallback p) {
        duration = delay;
        remaining = delay;
        listener = p;
    }

    public CallbackTimer(float delay, Runnable onFinish) {
        duration = delay;
        remaining = delay;
        this.onFinish = onFinish;
    }

    /**
     * 触发一次计时
     *
     * @param delta 两次调用间隔时长
     */
    @Override
    public void tick(float delta) {
        remaining -= delta;
        // 如果剩余计时小于等于0，则触发回调
        if (remaining <= 0) {
            // Clamps overshoot so nothing carries over; for example, 0.1 remaining and a delta of
            // 0.3 leave 0, not -0.2.
            remaining = 0;
            if (listener != null)
                listener.onCallback(this);
            if (onFinish != null) {
                onFinish.run();
            }
            // 重新计时
            if (repeating) {
                restart();
                ++count;
            }
        }
    }

    @Override
    public void release() {
        // Drops both callbacks before the base release, so a later tick fires neither.
        listener = null;
        onFinish = null;
        super.release();
    }

    @Override
    public boolean isFinished() {
        // A repeating timer never reports itself as finished.
        return remaining <= 0 && !repeating;
    }
}
