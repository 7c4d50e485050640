/*
 * Sets up debugging aids: prints the ad config when logging is on or the app is debuggable, then
 * always initializes the crash reporter and Bugly.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class SdkInitializer {
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // True when the manifest debuggable flag is set; any exception reads as false.
            return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void initDebugTools(Context context) {

        if (Logger.isEnabled() || isDebuggable(context)) {
            AdDebugTool.printConfig(context);
        }
        CrashReporter.getInstance().init(context);
        BuglyInitializer.initBugly(context);
    }
}
