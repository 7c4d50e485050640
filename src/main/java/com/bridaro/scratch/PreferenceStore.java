/*
 * Saves objects as JSON strings under the "data" key of libGDX Preferences, keeping one
 * Preferences per name in a cache. saveData writes the JSON with fastjson and encodes it with
 * TextCodec unless encryption is off, which setSerializer does on desktop. loadData decodes any
 * stored string that does not start with "{", then reads it back through the ReflectiveJsonLoader,
 * or makes a new instance when nothing is stored. setSerializer must run before loadData meets
 * stored data.
 */
package com.bridaro.scratch;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.LayoutUtils;
import com.ui.ReflectiveJsonLoader;
import com.ui.TextCodec;

public class PreferenceStore {


    ObjectMap<String, Preferences> preferencesCache = new ObjectMap<>();

    public void clearData(String key) {
        Preferences pref = getPreferences(key);
        if (pref != null) {
            pref.remove("data");
            // The key is removed and the whole store cleared, and flush then writes both to disk.
            pref.clear();
            pref.flush();
        }
    }

    private ReflectiveJsonLoader serializer;


    /**
     * Stays true until setSerializer runs, and that call turns it off only on desktop.
     */
    boolean encryptEnabled = true;

    public void setSerializer(ReflectiveJsonLoader serializer) {
        this.serializer = serializer;
        encryptEnabled = true;
        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
            encryptEnabled = false;
    }

    private void saveTestData(String key, Object data) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Preferences pref = getPreferences(key);
            Json json = new Json();
            json.setOutputType(JsonWriter.OutputType.json);
            // On desktop a readable, indented copy is also kept under "testData" and flushed apart
            // from the main write.
            pref.putString("testData", json.prettyPrint(data, 1));
            pref.flush();
        }
    }

    Preferences getPreferences(String key) {
        Preferences prefs = preferencesCache.get(key);
        if (prefs == null) {
            prefs = Gdx.app.getPreferences(key);
            preferencesCache.put(key, prefs);
        }
        return prefs;
    }

    public LoadResult loadData(String key, Class dataClass) {
        LoadResult result = new LoadResult();

        Preferences prefs = getPreferences(key);

        boolean hasData = prefs != null && prefs.contains("data");
        if (hasData) {
            String jsonStr = prefs.getString("data");
            if (encryptEnabled) {
                // Both branches do the same thing: the first character alone decides whether to
                // decode, so plain and encoded data both load whatever the flag says.
                if (!jsonStr.startsWith("{"))
                    jsonStr = TextCodec.decodeSecure(jsonStr);
            } else {
                if (!jsonStr.startsWith("{"))
                    jsonStr = TextCodec.decodeSecure(jsonStr);
            }

            result.jsonValue = new JsonReader().parse(jsonStr);
            result.data = serializer.readObject(dataClass, null, result.jsonValue);
        } else {
            // With nothing stored, the caller gets a new default instance, and jsonValue stays
            // null.
            result.data = LayoutUtils.newInstanceOf(dataClass);
        }

        return result;
    }

    public void saveData(String key, Object data) {

        Preferences pref = getPreferences(key);
        if (pref != null) {
            String jsonStr = JSON.toJSONString(data);

            String secured = jsonStr;

            if (encryptEnabled)
                secured = TextCodec.encodeSecure(jsonStr);

            saveTestData(key, data);
            pref.putString("data", secured);
            pref.flush();
        }
    }

    public static class LoadResult {
        public Object data;
        public JsonValue jsonValue;
    }
}
