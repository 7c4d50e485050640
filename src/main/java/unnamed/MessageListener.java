package unnamed;

import org.json.JSONObject;

/**
 * Callbacks for named messages with data, and for trigger actions.
 * Callbacks for endpoint messages, named events and a lost connection.
 */
public interface MessageListener extends BaseEventListener {
    void onMessage(String message, String data);

    void onTrigger(String triggerAction);

	void onMessage(String endpoint, JSONObject data);

	public void onEvent(String name, JSONObject data);

	public void onDisconnected();
}
