package unnamed;

import android.os.Bundle;

/**
 * The in-process copy of the API answers (per request class and key) and the params every
 * request sends.
 */
public interface CacheStore {
    Bundle getDefaults();

    String read(Class<?> owner, String key);

    void write(Class<?> owner, String key, String value);
}
