package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad order: the networks and unit ids to load for one position, as the order JSON lists them
 * (response_data.ads[] of source, style and unit_id).
 */
public class AdOrder {
    private final int id;
    private final List<Item> items = new ArrayList<>();
    private boolean fromCache;

    private AdOrder(int id) {
        this.id = id;
    }

    /** Null when the JSON holds no ads. */
    public static AdOrder of(int id, JSONObject json) {
        JSONObject data = json == null ? null : json.optJSONObject("response_data");
        JSONArray ads = data == null ? null : data.optJSONArray("ads");
        if (ads == null || ads.length() == 0) {
            return null;
        }
        AdOrder order = new AdOrder(id);
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null) {
                order.items.add(new Item(ad.optString("source"), ad.optString("style"), ad.optString("unit_id")));
            }
        }
        return order;
    }

    public static AdOrder fromJson(JSONObject json) {
        return of(json == null ? -1 : json.optInt("id", -1), json);
    }

    public int getId() {
        return id;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public static class Item {
        private final String platform;
        private final String style;
        private final String unitId;

        Item(String platform, String style, String unitId) {
            this.platform = platform;
            this.style = style;
            this.unitId = unitId;
        }

        public String getPlatform() {
            return platform;
        }

        public String getStyle() {
            return style;
        }

        public String getUnitId() {
            return unitId;
        }
    }
}
