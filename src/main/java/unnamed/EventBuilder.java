package unnamed;

import java.util.Map;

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

    public EventBuilder setCode(int code) {
        return put("code", code);
    }

    public EventBuilder setRequestId(String requestId) {
        return put("request_id", requestId);
    }

    public EventBuilder putValue(String key, Object value) {
        return put(key, value);
    }

    public EventBuilder putAll(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) put(e.getKey(), e.getValue());
        return this;
    }
}
