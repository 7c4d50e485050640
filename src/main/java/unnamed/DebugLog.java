package unnamed;

import android.util.Log;

/**
 * Debug log of the Android side. It is on when the obb "log" switch is set, as AdLog is; values
 * are joined with ", ".
 */
public class DebugLog {

    public static boolean isEnabled() {
        return AdLog.isEnabled();
    }

    public static void debug(String tag, Object... values) {
        if (isEnabled()) {
            Log.d(tag, join(values));
        }
    }

    public static void info(String tag, Object... values) {
        if (isEnabled()) {
            Log.i(tag, join(values));
        }
    }

    static String join(Object[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i > 0 ? ", " : "").append(values[i]);
        }
        return sb.toString();
    }
}
