/*
 * Session lifecycle callbacks: onError receives an AdErrorCode, and all the others receive the
 * AdCache involved.
 */
package unnamed;

public interface SessionListener {
    void onShown(AdCache cache);

    void onClosed(AdCache cache);

    void onUpdated(AdCache cache);

    void onUpdatedWith(AdCache cache, ValueHolder valueHolder);

    void onError(AdErrorCode errorCode);

    void onCancelled(AdCache cache);
}
