package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ErrorReportingSetup {
    /**
     * Returns early unless com.facebook.tRwbD.HLwwU() is true. Each callback enables its reporter
     * only when called with true; false changes nothing.
     */
    public static void enableErrorReporting() {
        if (!com.facebook.tRwbD.HLwwU()) {
            return;
        }

        com.facebook.internal.HLwwU.seAVg(com.facebook.internal.HLwwU.zRNEo.CrashReport,
                new com.facebook.internal.HLwwU.PUrez() {
                    @Override
                    public void seAVg(boolean enabled) {
                        if (enabled) {
                            CrashReporter.enable();
                        }
                    }
                });

        com.facebook.internal.HLwwU.seAVg(com.facebook.internal.HLwwU.zRNEo.ErrorReport,
                new com.facebook.internal.HLwwU.PUrez() {
                    @Override
                    public void seAVg(boolean enabled) {
                        if (enabled) {
                            ErrorReporter.enable();
                        }
                    }
                });
    }
}
