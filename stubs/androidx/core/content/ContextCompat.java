// Stand-in for androidx.core.content.ContextCompat (core 1.3.2): the one member the project calls,
// on the framework call it wraps.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
