// Stand-in for androidx.core.app.ActivityCompat (core 1.3.2): the one member the project calls, on
// the framework call it wraps.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
