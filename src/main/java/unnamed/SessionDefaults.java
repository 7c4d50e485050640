package unnamed;

/**
 * The default bodies of SessionListener's callbacks, which listeners call for the events they do
 * not handle: they do nothing.
 */
public class SessionDefaults {

    public static void onShown(SessionListener listener, AdCache session) {
    }

    public static void onClosed(SessionListener listener, AdCache session) {
    }

    public static void onUpdated(SessionListener listener, AdCache session) {
    }

    public static void onUpdatedWith(SessionListener listener, AdCache session, ValueHolder value) {
    }

    public static void onError(SessionListener listener, AdErrorCode error) {
    }

    public static void onCancelled(SessionListener listener, AdCache session) {
    }
}
