/*
 * Callbacks that report an ad or game flow closing, being shown, progress, errors, expiry, results
 * and reward events.
 */
package unnamed;

public interface AdEventListener {

    void onClosed();

    void onShown();

    void onProgress(float progress);

    void onError(int code, String msg);

    void onExpired(long remainTime);

    void onResult(GameConfig gameConfig);

    void onEvent(String gameId, String rewardId);
}
