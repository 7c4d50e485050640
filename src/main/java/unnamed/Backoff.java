package unnamed;

/**
 * The wait before the next upload: increase after a failure, decrease after a success.
 */
public interface Backoff {
    void increase();

    void decrease();

    long getDelay();

    void cancel();
}
