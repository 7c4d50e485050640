package unnamed;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad positions of the raw config `fwk` ("positions"), by position id.
 */
public class AdPlacementConfig {
    private static AdPlacementConfig instance;
    private final HashMap<Integer, AdPositionConfig> positions = new HashMap<>();

    private AdPlacementConfig() {
        JSONArray array = getConfig().optJSONArray("positions");
        for (int i = 0; array != null && i < array.length(); i++) {
            AdPositionConfig position = new AdPositionConfig(array.optJSONObject(i));
            positions.put(position.positionId, position);
        }
    }

    public static synchronized AdPlacementConfig getInstance() {
        if (instance == null) {
            instance = new AdPlacementConfig();
        }
        return instance;
    }

    /** The whole `fwk` config; empty when it cannot be read. */
    public static JSONObject getConfig() {
        JSONObject config = JsonResourceCache.loadDefaultJson(AdManager2.getAppContext());
        return config == null ? new JSONObject() : config;
    }

    public HashMap<Integer, AdPositionConfig> getPositions() {
        return positions;
    }

    /** A position that the config does not name gets an empty config: no network, no limits. */
    public AdPositionConfig getPosition(int positionId) {
        AdPositionConfig position = positions.get(positionId);
        if (position == null) {
            position = new AdPositionConfig(null);
            position.positionId = positionId;
        }
        return position;
    }
}
