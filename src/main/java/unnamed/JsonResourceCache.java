/*
 * Loads JSON objects from raw resources by name, caches them in a static map, and reads productId
 * from them. A name without its own resource falls back to name + "_en", and that text is run
 * through JsonDecoder before parsing. The cache check, the lookup, the read and the parse all run
 * under the class lock, so concurrent callers never load the same name twice.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResourceCache {
    private static HashMap<String, JSONObject> raw = new HashMap<>(20);
    private static int rawId = 0;

    public static JSONObject loadJson(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        JSONObject obj;
        synchronized (JsonResourceCache.class) {
            obj = raw.get(resName);
            if (obj != null) {
                return obj;
            }
            boolean isEn = false;
            int resId = findRawResourceId(context, resName);
            if (resId == 0) {
                isEn = true;
                resId = findRawResourceId(context, resName + "_en");
            }
            if (resId != 0) {
                try {
                    String jsonString = ResourceReader.read(context.getResources().openRawResource(resId), "");
                    if (TextUtils.isEmpty(jsonString)) {
                        // Empty content returns null without caching, so the next call reads the
                        // resource again.
                        return null;
                    }
                    if (isEn) {
                        jsonString = JsonDecoder.decode(jsonString);
                    }
                    obj = new JSONObject(jsonString);
                    // Only a successful parse is cached. On an IOException or JSONException the
                    // trace is printed, obj stays null, and null is returned.
                    raw.put(resName, obj);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    private static int findRawResourceId(Context context, String resName) {
        // Looks the name up through ResourceLookup with type code 10; a result of 0 means no
        // resource was found.
        return ResourceLookup.find(context, resName, 10);
    }

    public static JSONObject loadDefaultJson(Context context) {
        return loadJson(context, "fwk");
    }

    public static int getProductId(Context context) {
        return getProductIdFor(context, "fwk");
    }

    public static int getProductIdFor(Context context, String resName) {
        if (rawId != 0) {
            return rawId;
        }
        JSONObject obj = loadJson(context, resName);
        int value = 0;
        if (obj != null) {
            // optInt yields 0 when productId is missing or not numeric.
            value = obj.optInt("productId");
        }
        if (value != 0) {
            return value;
        }
        rawId = value;
        return value;
    }
}
