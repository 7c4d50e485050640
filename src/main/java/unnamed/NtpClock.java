package unnamed;

import android.os.Build;
import android.os.SystemClock;

import java.time.DateTimeException;

/**
 * Network (NTP) time where the system keeps it (Android 13+), else the device clock.
 */
public enum NtpClock {
    INSTANCE;

    public long currentTimeMillis() {
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                return SystemClock.currentNetworkTimeClock().millis();
            } catch (DateTimeException e) {
                // no network time yet
            }
        }
        return System.currentTimeMillis();
    }
}
