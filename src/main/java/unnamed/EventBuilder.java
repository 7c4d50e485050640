package unnamed;

/**
 * The plain analytics event that EventFactory hands out; eb_key1 and eb_key2 are its two free
 * fields.
 */
public class EventBuilder extends ReportEventBase<EventBuilder> {

    public EventBuilder(int eventId, String name) {
        super(eventId, name);
    }

    public EventBuilder setExtra1(String value) {
        return put("eb_key1", value);
    }

    public EventBuilder setExtra2(String value) {
        return put("eb_key2", value);
    }
}
