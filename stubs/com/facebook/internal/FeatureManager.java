// Stand-in for the Facebook SDK's feature check (not rebuilt): no feature config is fetched, so
// each feature the project asks for answers off.
package com.facebook.internal;

public final class FeatureManager {
    public static void checkFeature(Feature feature, Callback callback) {
        callback.onCompleted(false);
    }

    public enum Feature {
        CrashReport, ErrorReport
    }

    public interface Callback {
        void onCompleted(boolean enabled);
    }
}
