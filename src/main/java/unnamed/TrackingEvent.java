package unnamed;

import org.json.JSONObject;

/**
 * Base of the A/B config models: ConfigCenter.getModel builds one and parses the server id's
 * config into it.
 */
public abstract class TrackingEvent {
    /** The model's params, as TargetRef prints them. */
    protected JSONObject params;

    public abstract void parse(int serverId, JSONObject config);
}
