/*
 * Failure-driven delay in milliseconds, kept between 20 seconds and 2 hours once it is non-zero.
 * increase doubles it after repeated failures, decrease quarters it and clears the failure count,
 * and cancel resets both to zero.
 */
package unnamed;

public class ExponentialBackoff implements Backoff {
    private long currentDelay;
    private int failureCount;
    private long maxDelay = 7200000;
    private long minDelay = 20000;

    private void updateState() {
    }

    private void notifyDelayChanged() {
    }

    @Override
    public void decrease() {
        this.failureCount = 0;
        updateState();
        if (currentDelay == 0) {
            return;
        }
        // For example, 40000 becomes 10000, which is under minDelay and so drops to 0.
        currentDelay = currentDelay / 4;
        if (currentDelay < minDelay) {
            currentDelay = 0;
        }
    }

    @Override
    public long getDelay() {
        return currentDelay;
    }

    @Override
    public void cancel() {
        this.currentDelay = 0;
        this.failureCount = 0;
    }

    @Override
    public void increase() {
        this.failureCount++;
        updateState();
        // The first two consecutive failures leave the delay unchanged. From the third failure on
        // it doubles, and a delay of 0 is raised to minDelay: 0 becomes 20000, then 40000.
        if (failureCount < 3) {
            return;
        }
        currentDelay *= 2;
        currentDelay = Math.min(currentDelay, maxDelay);
        currentDelay = Math.max(currentDelay, minDelay);
        notifyDelayChanged();
    }
}
