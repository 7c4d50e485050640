package unnamed;

/**
 * Callbacks for named messages with data, and for trigger actions.
 */
public interface MessageListener extends BaseEventListener {
    void onMessage(String message, String data);

    void onTrigger(String triggerAction);
}
