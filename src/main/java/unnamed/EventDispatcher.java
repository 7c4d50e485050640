/*
 * Routes component events, JSON events and messages to the registered handlers whose accepts check
 * matches the event's component number and name. Handlers placed in the static pendingHandlers
 * list before a dispatcher exists are moved into it on construction, after the session handler.
 * Handlers are called in registration order.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventDispatcher {
    /**
     * Shared across instances. Each new dispatcher takes everything queued here and empties it, so
     * a queued handler joins only the next dispatcher built. These handlers skip the duplicate
     * check that addHandler applies.
     */
    static List<EventHandler> pendingHandlers = new ArrayList<>();
    List<EventHandler> handlers = new ArrayList<>();

    public EventDispatcher(EventSession session) {
        addHandler(new SessionEventHandler(session));
        handlers.addAll(pendingHandlers);
        pendingHandlers.clear();
    }

    public void dispatchEvent(ComponentEvent event){
        int component = event.getComponent();
        String name = event.getName();
        for (EventHandler handler: handlers){
            if(handler.accepts(component, name)){
                handler.onEvent(event);
            }
        }
    }

    public void addHandler(EventHandler handler){
        // Null handlers and handlers already registered (by equals) are ignored, so repeated
        // registration has no effect.
        if(handler != null && !handlers.contains(handler)){
            handlers.add(handler);
        }
    }

    public void dispatchJsonEvent(JsonEvent event){
        JSONObject json = event.getJson();
        if(json == null){
            return;
        }
        int src = json.optInt("src", 0);
        String name = json.optString("event","");
        // A JSON event is dropped when src is missing or 0, or when event is missing or empty;
        // e.g. {"src":3} with no event name reaches no handler.
        if(src != 0 && !TextUtils.isEmpty(name)){
            for (EventHandler handler: handlers){
                if(handler.accepts(src, name)){
                    handler.onJsonEvent(event, json);
                }
            }
        }
    }

    public void dispatchMessage(ComponentEvent message) {
        int component = message.getComponent();
        String name = message.getName();
        for (EventHandler handler: handlers) {
            if(handler.accepts(component, name)) {
                handler.onMessage(message);
            }
        }
    }
}
