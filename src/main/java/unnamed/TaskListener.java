package unnamed;

/** Hears of a HandlerTask. */
public interface TaskListener {
}
