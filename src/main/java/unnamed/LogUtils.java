package unnamed;

/**
 * The pages' name for the services' log.
 */
public class LogUtils extends Logger {
}
