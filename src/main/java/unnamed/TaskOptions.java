package unnamed;

/** The options a HandlerTask is built with. */
public class TaskOptions {
}
