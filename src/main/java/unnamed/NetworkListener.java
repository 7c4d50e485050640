package unnamed;

/**
 * Told by NetworkMonitor of each connectivity change.
 */
public interface NetworkListener {
    void onNetworkChanged(boolean connected, String networkType);
}
