package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for androidx.multidex (an AAR): off a device every class is on one class path,
 * so there are no secondary dex files to install.
 */
public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
