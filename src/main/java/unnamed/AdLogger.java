/*
 * Sends A/B request outcome events through EventFactory. logSuccess and logFail both funnel into
 * the private log method, which builds one named event with five string fields and sends it.
 * reportCode skips the event builder and forwards a bare code.
 */
package unnamed;

import android.text.TextUtils;

public class AdLogger {

    public static void logSuccess(String server_ids, String eb_key2, String user_trace_id) {
        log("", "ab_request_success", server_ids, "", eb_key2, user_trace_id);
    }

    public static void reportCode(int code) {
        EventFactory.getInstance().reportCode(code);
    }

    public static void logFail(String ab_reason, String server_ids, String eb_key1) {
        log(ab_reason, "ab_request_fail", server_ids, eb_key1, "", "");
    }

    /**
     * Null or empty text fields are stored as "" before put. server_ids is passed through
     * unchanged, so it may still be null.
     */
    private static void log(String ab_reason, String name, String server_ids, String eb_key1, String eb_key2, String user_trace_id) {
        EventBuilder event = EventFactory.getInstance().createEvent(name);
        event.put("ab_reason", TextUtils.isEmpty(ab_reason) ? "" : ab_reason);
        event.put("eb_key1", TextUtils.isEmpty(eb_key1) ? "" : eb_key1);
        event.put("server_ids", server_ids);
        event.put("eb_key2", TextUtils.isEmpty(eb_key2) ? "" : eb_key2);
        event.put("user_trace_id", TextUtils.isEmpty(user_trace_id) ? "" : user_trace_id);
        event.send();
    }

}
