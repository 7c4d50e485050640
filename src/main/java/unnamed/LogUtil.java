package unnamed;

/**
 * The rank add-on's name for the services' log; logPair logs a label and its value.
 */
public class LogUtil extends Logger {

    public static void logPair(String tag, String label, String value) {
        debug(tag, label + value);
    }
}
