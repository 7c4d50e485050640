package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event: its id (the kind, which decides its priority), its name and its fields.
 * put returns the event itself, so fields chain; send hands it to ReportManager.
 */
public abstract class ReportEventBase<T extends ReportEventBase<T>> {
    private final int eventId;
    private final String name;
    protected Bundle params = new Bundle();
    private boolean sent;

    protected ReportEventBase(int eventId, String name) {
        this.eventId = eventId;
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public T put(String key, Object value) {
        if (value instanceof Integer) {
            params.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            params.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            params.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double || value instanceof Float) {
            params.putDouble(key, ((Number) value).doubleValue());
        } else {
            params.putString(key, value == null ? "" : String.valueOf(value));
        }
        return (T) this;
    }

    public int getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public Bundle getParams() {
        return params;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    /**
     * An event goes up once; a second send is ignored.
     */
    protected boolean shouldSend() {
        return !sent;
    }

    public void send() {
        if (shouldSend()) {
            ReportManager.getInstance().addEvent(this);
            setSent(true);
        }
    }

    /**
     * The uploaded form: {"src": id, "event": name, "time": ms, ...fields}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("src", eventId);
            json.put("event", name);
            json.put("time", System.currentTimeMillis());
            for (String key : params.keySet()) {
                json.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
