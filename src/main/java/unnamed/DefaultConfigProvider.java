package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the API answers in memory for the process; no extra default params.
 */
public class DefaultConfigProvider implements CacheStore {
    private final Context context;
    private final Bundle defaults = new Bundle();
    private final Map<String, String> entries = new ConcurrentHashMap<>();

    public DefaultConfigProvider(Context context) {
        this.context = context;
    }

    @Override
    public Bundle getDefaults() {
        return defaults;
    }

    @Override
    public String read(Class<?> owner, String key) {
        return entries.get(owner.getName() + "/" + key);
    }

    @Override
    public void write(Class<?> owner, String key, String value) {
        entries.put(owner.getName() + "/" + key, value);
    }
}
