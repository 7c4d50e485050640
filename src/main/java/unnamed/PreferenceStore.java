/*
 * Wraps one SharedPreferences file with typed getters and setters, using the default preferences
 * when the name is "system_sp" and a private file of that name otherwise. The constructor creates
 * one editor that every write shares. As a result, puts made with immediate false stay pending
 * until a later immediate put, remove or commit writes them all together.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String name) {
        if (TextUtils.equals(name, "system_sp")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        editor = prefs.edit();
    }

    /**
     * From API 9 up, apply writes asynchronously; below that, commit writes synchronously. Either
     * way it returns true whatever the write's outcome.
     */
    private boolean applyOrCommit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
        return true;
    }

    public void remove(String key) {
        editor.remove(key);
        commit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void putString(String key, String value) {
        putString(key, value, true);
    }

    /**
     * Reads go straight to the preferences, so a value staged without a commit is not returned
     * yet.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, true);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        putInt(key, value, true);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        putLong(key, value, true);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * With immediate false the value is only staged in the shared editor until commit() is called.
     */
    public void putInt(String key, int value, boolean immediate) {
        editor.putInt(key, value);
        if (immediate) {
            commit();
        }
    }

    public void putLong(String key, long value, boolean immediate) {
        editor.putLong(key, value);
        if (immediate) {
            commit();
        }
    }

    public void putString(String key, String value, boolean immediate) {
        editor.putString(key, value);
        if (immediate) {
            commit();
        }
    }

    public void putBoolean(String key, boolean value, boolean immediate) {
        editor.putBoolean(key, value);
        if (immediate) {
            commit();
        }
    }

    /**
     * Persists every staged change from all earlier puts and removes.
     */
    public boolean commit() {
        return applyOrCommit();
    }
}
