/*
 * Static shortcut passing an activity to ActivityResolver.resolve, rethrowing whatever it throws.
 */
package unnamed;

import android.app.Activity;

public class ActivityUtils {

    public static ResolvedActivity resolveActivity(Activity activity)
            throws Exception {
        return ActivityResolver.resolve(activity);
    }
}
