/*
 * Static facade forwarding to one SdkImpl created when the class loads.
 */
package unnamed;

import android.content.Context;

public final class SdkBridge {

    private static SdkImpl impl;

    static {
        impl = new SdkImpl();
    }

    public static boolean isEnabled() {
        return impl.isEnabled();
    }
    public static String getVersion() {
        return impl.getVersion();
    }
    /**
     * Passes on only the application context, and returns true once impl.init returns.
     */
    public static boolean init(String str, Context context) {
        impl.init(context.getApplicationContext());
        return true;
    }
}
