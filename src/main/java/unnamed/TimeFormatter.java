package unnamed;

import android.content.Context;

/**
 * Day numbers for reports: the install day is day 1.
 */
public class TimeFormatter {

    public static int formatDay(Context context, long timeMillis) {
        long installed = timeMillis;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            // unknown install time: today is day 1
        }
        return (int) ((timeMillis - installed) / 86400000L) + 1;
    }
}
