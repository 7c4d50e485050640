/*
 * Logs under the "OMIDLIB" tag: info only when FlagConstants.disabled is true and the message is
 * non-empty; errors under that same condition, and also whenever an exception is passed.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public final class OmidLogger {

    public static void logInfo(String message) {
        if (FlagConstants.disabled && !TextUtils.isEmpty(message)) {
            Log.i("OMIDLIB", message);
        }
    }

    public static void logError(String message, Exception exception) {
        if ((FlagConstants.disabled && !TextUtils.isEmpty(message)) || exception != null) {
            Log.e("OMIDLIB", message, exception);
        }
    }

}
