package unnamed;

/**
 * A user-info task that the activity starts when one is set.
 */
public interface AdHandler {
    void start();
}
