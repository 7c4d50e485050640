package unnamed;

/**
 * Told, on the main thread, when the A/B config of a server id has been asked for.
 */
public interface AbTestCallback {
    void onAbLoaded(int serverId, boolean success);
}
