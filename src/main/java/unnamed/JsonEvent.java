package unnamed;

import org.json.JSONObject;

/**
 * An event as it was when sent, waiting in ReportManager for its batch.
 */
public class JsonEvent {
    private final JSONObject json;

    public JsonEvent(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject toJson() {
        return json;
    }
}
