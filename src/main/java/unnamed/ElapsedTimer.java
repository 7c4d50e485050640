package unnamed;

/**
 * 时间流逝定时器
 *
 */
public class ElapsedTimer extends CountUpAction {

    public ElapsedTimer(float frameRate, long length) {
        this.frameRate = frameRate;
        duration = length;
    }

    @Override
    public void update() {
        // elapsed is assigned before onElapsed runs, but remaining is updated after it, so the
        // callback still sees the previous remaining.
        onElapsed(elapsed = measureElapsed());
        remaining = duration - elapsed;
    }
}
