/*
 * Process-wide holder of the application context that builds a DefaultConfigProvider lazily, on
 * the first getProvider call. getInstance returns null until getOrCreate has run, and contexts
 * passed to later getOrCreate calls are ignored.
 */
package unnamed;

import android.content.Context;

public final class ProviderManager {
    Context appContext;
    private static ProviderManager instance;
    private CacheStore provider;

    private ProviderManager(Context context) {
        // Keeps the application context rather than the one passed in.
        appContext = context.getApplicationContext();
    }

    public static synchronized ProviderManager getInstance() {
        return instance;
    }

    public static ProviderManager getOrCreate(Context context) {
        return createInstance(context);
    }

    private static synchronized ProviderManager createInstance(Context context) {
        if (instance == null) {
            instance = new ProviderManager(context);
        }
        return instance;
    }

    public CacheStore getProvider() {
        if (provider == null) {
            provider = new DefaultConfigProvider(appContext);
        }
        return provider;
    }
}
