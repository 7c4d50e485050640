/*
 * Detects crash-reporting SDKs by loading class names reflectively. When Fabric is present, init
 * starts it with a Crashlytics kit whose debug flag follows Logger.isEnabled.
 */
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class CrashReporter {
    public static boolean hasFirebase() {
        try {
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics");
            return (true);
        }
        catch (final Throwable ex) {
            return (false);
        }
    }

    public static boolean hasFabric() {
        try {
            Class.forName("io.fabric.sdk.android.Fabric");
            return (true);
        }
        catch (final Throwable ex) {
            return (false);
        }
    }

    /** Facebook's crash-report switch (ErrorReportingSetup) calls this; crashes go to Fabric, set up by init. */
    static void enable() {
    }

    /**
     * Builds a new instance on every call, so nothing is shared between instances.
     */
    public synchronized static CrashReporter getInstance() {
        return new CrashReporter();
    }

    public void init(final Context context) {
        try {
            if (hasFabric()) {
                final Fabric fabric = new Fabric.Builder(context).kits(new Kit[]{ new Crashlytics() }).debuggable(Logger.isEnabled()).build();
                Fabric.with(fabric);
            }
            else {
                hasFirebase();
            }
        }
        catch (final Throwable e) {
            e.printStackTrace();
        }
    }
}
