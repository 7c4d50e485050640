package unnamed;

import org.json.JSONObject;

/**
 * Callbacks for endpoint messages, named events and a lost connection.
 */
public interface MessageListener {

	void onMessage(String endpoint, JSONObject data);

	public void onEvent(String name, JSONObject data);

	public void onDisconnected();
}
