package unnamed;

/**
 * Base type of the event listener interfaces.
 */
public interface BaseEventListener {
}
