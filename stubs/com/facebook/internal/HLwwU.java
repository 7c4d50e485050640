// Stand-in for the Facebook SDK's feature check (not rebuilt), under the scrambled names the
// project calls: no feature config is fetched, so each feature it asks for answers off.
package com.facebook.internal;

public final class HLwwU {
    public static void seAVg(zRNEo feature, PUrez callback) {
        callback.seAVg(false);
    }

    public enum zRNEo {
        CrashReport, ErrorReport
    }

    public interface PUrez {
        void seAVg(boolean enabled);
    }
}
