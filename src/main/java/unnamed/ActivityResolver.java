package unnamed;

import android.app.Activity;

/** Behind ActivityUtils.resolveActivity. */
class ActivityResolver {
    static ResolvedActivity resolve(Activity activity) throws Exception {
        return new ResolvedActivity();
    }
}
