/*
 * A lazily created singleton over one string map. The map is static, so every caller of getValues
 * gets the same map object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ConfigCache {
    private static ConfigCache instance;

    public static boolean isInitialized() {
        return instance != null;
    }

    public static ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    private static Map<String, String> values = new HashMap<>();

    private ConfigCache() {
    }

    public Map<String, String> getValues() {
        return values;
    }
}
