package unnamed;

import android.content.Context;

/**
 * Opens a named PreferenceStore; "system_sp" is the default preferences.
 */
public class PrefsFactory {
    public static PreferenceStore open(Context context, String name) {
        return new PreferenceStore(context, name);
    }
}
