package unnamed;

import android.os.Build;
import android.os.SystemClock;

/**
 * Server time, taken from the network (NTP) time that the system keeps (Android 13+). It counts as
 * synced only while such a time exists.
 */
public class ServerClock {
    public static final ServerClock clock = new ServerClock();

    public static ServerClock getInstance() {
        return clock;
    }

    public boolean isSynced() {
        if (Build.VERSION.SDK_INT < 33) {
            return false;
        }
        try {
            SystemClock.currentNetworkTimeClock().millis();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public long getServerTime() {
        return NtpClock.INSTANCE.currentTimeMillis();
    }

    public ServerClock now() {
        return this;
    }

    public long getMillis() {
        return getServerTime();
    }
}
