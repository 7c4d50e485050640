/*
 * Parses a ranking JSON response into groups of rank entries for display. The "ranks" array sits
 * under "response_data". The first three entries form one shared group, and each later entry gets
 * a single-entry group. The same parse can run again through parse() to replace the contents.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankList {

    public class RankGroup {
        private ArrayList<RankEntry> entries = new ArrayList<>();

        private RankGroup() {}

        private void addEntry(RankEntry entry) {
            entries.add(entry);
        }

        public ArrayList<RankEntry> getEntries() {
            return entries;
        }

        @NonNull
        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("\n");
            for (RankEntry entry : entries) {
                sb.append(entry.toString());
                sb.append("\n");
            }
            return sb.toString();
        }
    }

    private ArrayList<RankGroup> groups = new ArrayList<>();

    /**
     * A failed parse does not throw here; the instance just holds no groups.
     */
    private RankList(String json) {
        parseGroups(json);
    }

    /**
     * Returns true only when a non-empty "ranks" array was read; null or empty input, a missing
     * object or array, and JSON errors all return false.
     */
    private boolean parseGroups(String json) {
        if (TextUtils.isEmpty(json)) return false;

        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("response_data");
            if (data != null) {
                JSONArray arr = data.optJSONArray("ranks");
                // A missing "ranks" array counts as zero, which returns false and leaves earlier
                // groups untouched.
                int n = (arr != null) ? arr.length() : 0;
                if (n > 0) {
                    data.optInt("self_coins");
                    data.optInt("self_rank");
                    data.optInt("period");

                    // Clearing here means a second call to parse() replaces the old groups rather
                    // than appending to them.
                    groups.clear();

                    // The top ranks share one group; every later rank gets a group of its own.
                    final int groupSize = 3;
                    RankGroup group = null;
                    // For n=5 this gives [e0,e1,e2], [e3], [e4]; for n=2 a single group [e0,e1].
                    for (int i = 0; i < n; i++) {
                        if (i < groupSize) {
                            if (group == null)
                                group = new RankGroup();

                            RankEntry entry = RankEntry.fromJson(arr.getJSONObject(i));
                            group.addEntry(entry);

                            // Adds the shared group exactly once, at the third entry or at the
                            // last entry if the list is shorter.
                            if (i == n - 1 || i == groupSize - 1) {
                                groups.add(group);
                            }
                        } else {
                            group = new RankGroup();

                            RankEntry entry = RankEntry.fromJson(arr.getJSONObject(i));
                            group.addEntry(entry);
                            groups.add(group);
                        }
                    }

                    return true;
                }
            }
        } catch (JSONException e) {
            // If an entry fails mid-loop, the groups built so far remain, but false is returned.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the live list, so callers' changes affect this instance.
     */
    public ArrayList<RankGroup> getGroups() {
        return groups;
    }

    public static RankList fromJson(String json) {
        return new RankList(json);
    }

    public boolean parse(String json) {
        return parseGroups(json);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        for (RankGroup group: groups) {
            sb.append(group.toString());
            sb.append("\n");
        }

        return sb.toString();
    }
}
