package unnamed;

/**
 * The listener an HTTP request task carries with it; the task only keeps it for its callers.
 * (The rank mail listener is another type, RankManager.ResponseListener.)
 */
public interface ResponseListener {
}
