package unnamed;

import android.content.Context;

/**
 * The services start once, in the app's main process only.
 */
public class InitGate {
    public static boolean shouldInit(Context context) {
        return ProcessUtils.isMainProcess(context);
    }
}
