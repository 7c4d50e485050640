package unnamed;

import android.content.Context;

/**
 * The application context for code that has none at hand; AdsManager.init sets it.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();
    private Context context;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context get() {
        return instance.context;
    }

    public static void set(Context context) {
        instance.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
