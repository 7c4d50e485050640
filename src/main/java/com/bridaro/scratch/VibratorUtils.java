/*
 * Static helpers that start or stop the device vibrator through the activity's VIBRATOR_SERVICE.
 */
package com.bridaro.scratch;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    /**
     * Returns true only when the device has a vibrator and cancel was called.
     */
    public static boolean cancelVibration(Activity activity) {
        final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.cancel();
            return true;
        }
        return false;
    }

    /**
     * Vibrates for the given milliseconds without checking hasVibrator, and on Android this needs
     * the VIBRATE permission.
     */
    public static void vibrate(Activity activity, long millis) {
        final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }

}
