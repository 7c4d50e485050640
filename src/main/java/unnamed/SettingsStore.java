/*
 * Read-only settings source: an enabled flag, a device ID, and string or int lookups with
 * defaults.
 */
package unnamed;

public interface SettingsStore {

    boolean isEnabled();

    String getDeviceId();

    String getString(String key, String def);

    int getInt(String key, int def);
}
