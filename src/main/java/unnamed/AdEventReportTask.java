/*
 * Reports events and then notifies matching ad sessions. doInBackground returns the request body
 * text and onPostExecute passes it to onReportResult. That method tells every session whose event
 * type is in eventTypes before the base class handles the result.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * 上报带有 eventType 的事件
 *
 */
public class AdEventReportTask extends EventReportTask {

    public AdEventReportTask(JsonFetchTask.JsonSource dataSource, HashSet<String> ev, JSONObject postRequestBody, long msgId) {
        super(dataSource, ev, postRequestBody, msgId);
    }

    private void notifyAdSessions(String reportResult) {
        AdSessionManager asm = AdSessionManager.getInstance();
        if (null == asm) {
            return;
        }
        // Sessions with other event types are skipped; each match gets the result and this task's
        // messageId.
        for (AdSessionEntry entry : asm.getSessions()) {
            if (eventTypes.contains(entry.getEventType())) {
                entry.getSession().notifyListener(reportResult, messageId);
            }
        }
    }

    /**
     * Ignores its arguments and returns the JSON request body as text.
     */
    protected String buildResult(Object... strings) {
        return requestBody.toString();
    }

    @Override
    protected void onReportResult(String result) {
        notifyAdSessions(result);
        super.onReportResult(result);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return buildResult(objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        onReportResult((String)object);
    }
}
