/*
 * Holds one page of UserProfile records parsed from a JSON response. fromJson parses at
 * construction, and loadRecords reparses new JSON into the same list. Only a non-empty "records"
 * array under "response_data" replaces the list.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordPage {
    private ArrayList<UserProfile> records;

    private RecordPage(String json) {
        records = new ArrayList<>();
        parseRecords(json);
    }

    /**
     * Returns true only when the list was replaced. Empty input, a missing object or array, or an
     * empty array leave the old list and return false. A JSONException thrown partway keeps the
     * entries added before it.
     */
    private boolean parseRecords(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("response_data");
            if (data != null) {
                int pageCount = data.optInt("page_id");
                JSONArray array = data.optJSONArray("records");
                int count = array != null ? array.length() : 0;
                if (count > 0) {
                    records.clear();
                    for (int index = 0; index < count; ++index) {
                        UserProfile user = UserProfile.fromJson(array.getJSONObject(index));
                        records.add(user);
                    }
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static RecordPage fromJson(String json) {
        return new RecordPage(json);
    }

    public boolean hasRecords() {
        return records.size() > 0;
    }

    /**
     * Returns the live list, so later loadRecords calls change what callers already hold.
     */
    public ArrayList<UserProfile> getRecords() {
        return records;
    }

    public boolean loadRecords(String json) {
        return parseRecords(json);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        for (UserProfile user : records) {
            sb.append(user.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
