package unnamed;

/**
 * What an upload request does before it is retried; no request sets one.
 */
public interface RetryPolicy {
    void onRetry();
}
