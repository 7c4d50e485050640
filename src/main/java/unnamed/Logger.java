package unnamed;

import android.util.Log;

/**
 * The services' debug log: the same switch and joining as DebugLog, plus the other levels.
 */
public class Logger extends DebugLog {

    public static void error(String tag, Object... values) {
        if (isEnabled()) {
            Log.e(tag, join(values));
        }
    }

    public static void warn(String tag, Object... values) {
        if (isEnabled()) {
            Log.w(tag, join(values));
        }
    }

    public static void verbose(String tag, Object... values) {
        if (isEnabled()) {
            Log.v(tag, join(values));
        }
    }
}
