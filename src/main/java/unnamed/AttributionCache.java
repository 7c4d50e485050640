package unnamed;

import android.content.Context;

/**
 * Keeps the last raw attribution the attribution SDK reported, beside the channel it gave.
 */
public class AttributionCache {
    public static void save(Context context, String attribution) {
        PrefsFactory.open(context.getApplicationContext(), "af_tarck_channel").putString("attribution", attribution);
    }
}
