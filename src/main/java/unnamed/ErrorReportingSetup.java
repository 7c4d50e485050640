/*
 * Enables CrashReporter and ErrorReporter when the Facebook SDK's automatic app-event logging is
 * on and the SDK's feature manager reports each matching feature as enabled.
 */
package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ErrorReportingSetup {
    /**
     * Returns early unless com.facebook.FacebookSdk.getAutoLogAppEventsEnabled() is true. Each
     * callback enables its reporter only when called with true; false changes nothing.
     */
    public static void enableErrorReporting() {
        if (!com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) {
            return;
        }

        // The two feature checks are independent, so either reporter can be turned on without the
        // other. Enabling happens inside the callbacks, not at this call.
        com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.CrashReport,
                new com.facebook.internal.FeatureManager.Callback() {
                    @Override
                    public void onCompleted(boolean enabled) {
                        if (enabled) {
                            CrashReporter.enable();
                        }
                    }
                });

        com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.ErrorReport,
                new com.facebook.internal.FeatureManager.Callback() {
                    @Override
                    public void onCompleted(boolean enabled) {
                        if (enabled) {
                            ErrorReporter.enable();
                        }
                    }
                });
    }
}
