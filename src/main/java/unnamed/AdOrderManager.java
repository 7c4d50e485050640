/*
 * Lazily created singleton that returns the AdOrder for a type id, first from an in-memory map and
 * otherwise by reading JSON stored under ad_order_<typeId> through CacheCrypto and parsing it. A
 * parsed order is marked as loaded from cache and kept in the map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdOrderManager {
    private static AdOrderManager instance;
    private Map<Integer, AdOrder> orderCache = new HashMap<>();

    private static String orderKey(int typeId) {
        return "ad_order_" + typeId;
    }

    public static AdOrderManager getInstance() {
        if (instance == null) {
            instance = new AdOrderManager();
        }
        return instance;
    }

    public AdOrder loadOrder(int typeId) {
        AdOrder cached = orderCache.get(typeId);
        if (cached != null) {
            return cached;
        }
        String json = CacheCrypto.read(AppContext.get(), orderKey(typeId), true);
        // Empty data, a null parse result or any exception returns null and stores nothing, so the
        // next call for that id reads storage again.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            AdOrder adOrder = AdOrder.fromJson(jsonObject);
            if (adOrder == null) {
                return null;
            }
            adOrder.setFromCache(true);
            orderCache.put(typeId, adOrder);
            return adOrder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
