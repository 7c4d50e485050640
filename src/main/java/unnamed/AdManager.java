package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Hands out request builders and the raw `fwk` config for the networks.
 */
public class AdManager {
    private static AdManager instance;
    private final Context context;

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /** The `fwk` config, or an empty one. */
    public static JSONObject getConfig(Context context) {
        JSONObject config = JsonResourceCache.loadDefaultJson(context);
        return config == null ? new JSONObject() : config;
    }

    /** The instance the first getInstance(Context) made, or null before that. */
    public static AdManager getInstance() {
        return instance;
    }

    public AdRecorder getStats() {
        return AdRecorder.getInstance(context);
    }

    public AdsConfigBuilder newConfigBuilder() {
        return new AdsConfigBuilder(this);
    }

    public Context getContext() {
        return context;
    }
}
