/*
 * Static helpers for event reporting. The two config getters create the EventFactory from the app
 * context on first use if getInstance returns null. reportEvent converts a Request2 into a
 * parameter map with toParams and hands it to the AdManager2 reporter registered for keyId. In the
 * map, ext_key1 holds the URL and method, ext_key2 holds the body, and the remaining entries are
 * the request headers. The reporting methods are synchronized on the class, so concurrent reports
 * are serialized.
 */
package unnamed;

import android.text.TextUtils;

import com.bridaro.scratch.MainApp;

import java.util.HashMap;
import java.util.Map;

public class StatsHelper {
    /**
     * getNamedConfig
     *
     * @param name name
     * @return EventBuilder
     */
    public static EventBuilder getNamedConfig(String name) {
        EventFactory eventFactory = EventFactory.getInstance();
        // Lazy initialization means callers need not set up the factory first.
        if (null == eventFactory) {
            eventFactory = EventFactory.init(MainApp.getInstance().getContext());
        }
        return eventFactory.getNamedConfig(name);
    }


    /**
     * getConfig
     *
     * @return EventBuilder
     */
    public static EventBuilder getConfig(String caller) {
        EventFactory eventFactory = EventFactory.getInstance();
        if (null == eventFactory) {
            // Same fallback as getNamedConfig, applied before fetching the caller-specific
            // builder.
            eventFactory = EventFactory.init(MainApp.getInstance().getContext());
        }
        return eventFactory.getConfig(caller);
    }

    /**
     * event report
     *
     * @param keyId      keyId
     * @param request request
     */
    public synchronized static void reportEvent(int keyId, Request2 request) {
        Map<String, Object> map = toParams(request);
        sendEvent(keyId, map);
    }

    /**
     * sendEvent
     *
     * @param keyId keyId
     * @param params params
     */
    public synchronized static void sendEvent(int keyId, Map<String, Object> params) {
        AdManager2.getInstance().getReporter(keyId).report(params);
    }


    /**
     * toParams
     *
     * @param request request
     * @return Map
     */
    public synchronized static Map<String, Object> toParams(Request2 request) {
        // A null request yields a null map, which reportEvent still passes on to the reporter.
        if (request == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        String method = request.getMethod();
        String url = request.getUrl();

        if (!TextUtils.isEmpty(method)) {
            if (!TextUtils.isEmpty(url)) {
                // The URL and method are joined with no separator. For example, url "/api" and
                // method "GET" give "/apiGET". With no method, ext_key1 is left unset even if a
                // URL exists.
                map.put("ext_key1", url + method);
            } else {
                map.put("ext_key1", method);
            }
        }

        String entity = request.getBody();
        if (!TextUtils.isEmpty(entity)) {
            map.put("ext_key2", entity);
        }

        Map<String, String> headers = request.getHeaders();

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                // Headers with empty names or names starting with "ext_key" are dropped, so they
                // cannot overwrite the reserved ext_key1 and ext_key2 entries.
                if (TextUtils.isEmpty(key) || key.startsWith("ext_key")) {
                    continue;
                }
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

}
