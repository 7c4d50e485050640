/*
 * A count-up timer that on each update measures elapsed time, reports it, and stores how much
 * remains until targetValue.
 */
package unnamed;

/**
 * 时间流逝定时器
 *
 */
public class ElapsedTimer extends CountUpAction {

    public ElapsedTimer(float runTime, long targetValue) {
        this.runTime = runTime;
        this.targetValue = targetValue;
    }

    @Override
    public void update() {
        // During onElapsed, remaining still holds the previous value.
        onElapsed(elapsed = measureElapsed());
        remaining = targetValue - elapsed;
    }
}
