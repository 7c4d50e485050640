package unnamed;

import android.content.Context;

/**
 * Hands out analytics events. Ids tell their kind (and with it when they go up, see
 * DownloadPriorityPolicy): 512 the game's plain events, 513 named events, 112 basic events that go
 * at once.
 */
public class EventFactory {
    public static final String TAG = "EventFactory";
    static final int GAME_EVENT = 512;
    static final int NAMED_EVENT = 513;
    static final int BASIC_EVENT = 112;

    private static EventFactory instance;
    private final Context context;

    private EventFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EventFactory init(Context context) {
        if (instance == null) {
            instance = new EventFactory(context);
        }
        return instance;
    }

    public static EventFactory getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public AnalyticsManager getGame() {
        return AnalyticsManager.getInstance();
    }

    public EventBuilder getConfig(String name) {
        return new EventBuilder(GAME_EVENT, name);
    }

    public EventBuilder getNamedConfig(String name) {
        return new EventBuilder(NAMED_EVENT, name);
    }

    public EventBuilder newEvent(String name) {
        return getNamedConfig(name);
    }

    public EventBuilder createEvent(String name) {
        return getNamedConfig(name);
    }

    public EventBuilder event(String name) {
        return getNamedConfig(name);
    }

    public EventBuilder createBasicEvent(String name) {
        return new EventBuilder(BASIC_EVENT, name);
    }

    /**
     * Reports a result code of the services at once.
     */
    public void reportCode(int code) {
        createBasicEvent("report_code").put("code", code).send();
    }
}
