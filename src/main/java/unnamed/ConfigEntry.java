/*
 * Parses a JSON object of named entries, each with a comma-separated key list "k" and a value "v",
 * into one static list. It then removes the Facebook UserDataStore hashed user-data rules whose
 * keys have no entry. loadFromJson clears and rebuilds the list on every call. getEntries and
 * getKeys hand out copies.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
final class ConfigEntry {
    // Cleared before parsing. Malformed top-level JSON therefore leaves it empty and skips
    // reportMissingKeys, while an error part-way through parseEntries keeps the entries read so
    // far.
    private static List<ConfigEntry> entries = new ArrayList();
    private String key;
    private List<String> keys;
    private String value;

    private ConfigEntry(String str, List<String> list, String str2) {
        this.key = str;
        this.keys = list;
        this.value = str2;
    }

    static List<ConfigEntry> getEntries() {
        return new ArrayList(entries);
    }

    String getValue() {
        return this.value;
    }

    String getKey() {
        return this.key;
    }

    List<String> getKeys() {
        return new ArrayList(this.keys);
    }

    static void loadFromJson(String str) {
        try {
            entries.clear();
            parseEntries(new JSONObject(str));
            reportMissingKeys();
        } catch (JSONException e) {
        }
    }

    private static void parseEntries(JSONObject jSONObject) {
        try {
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String str = (String) keys.next();
                if (jSONObject.get(str) instanceof JSONObject) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject(str);
                    // {"em":{"k":"a,b","v":"x"}} yields key em, keys [a, b] and value x.
                    // Non-object values, and objects missing either field or with an empty one,
                    // are skipped.
                    if (jSONObject2.has("k") && jSONObject2.has("v") && !jSONObject2.getString("k").isEmpty() && !jSONObject2.getString("v").isEmpty()) {
                        entries.add(new ConfigEntry(str, Arrays.asList(jSONObject2.getString("k").split(",")), jSONObject2.getString("v")));
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    private static void reportMissingKeys() {
        Map userData = com.facebook.appevents.UserDataStore.getInternalHashedUserData();
        // Empty user data removes nothing.
        if (!userData.isEmpty()) {
            Set hashSet = new HashSet();
            for (ConfigEntry configEntry : entries) {
                hashSet.add(configEntry.getKey());
            }
            List arrayList = new ArrayList();
            // With user data keys {em, ph} and one entry keyed em, removeRules receives [ph].
            for (Object next : userData.keySet()) {
                if (!hashSet.contains(next)) {
                    arrayList.add(next);
                }
            }
            if (!arrayList.isEmpty()) {
                com.facebook.appevents.UserDataStore.removeRules(arrayList);
            }
        }
    }
}
