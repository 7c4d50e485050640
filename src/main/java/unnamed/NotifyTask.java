/*
 * Background task that signals a start and then fans out a notification. perform returns null when
 * taskId matches the listener's last state per JsonUtils.isSame. Otherwise it calls
 * listener.onStart and returns taskId as a string. onPostExecute casts that result and passes it
 * to onResult. For a non-empty id, onResult delivers it with payload to each visible AdSessionImpl
 * whose id is in tags, then calls the base onResult.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class NotifyTask extends BaseTask2 {

    public NotifyTask(TaskRequest.Listener listener,
                      HashSet<String> actions,
                      JSONObject args,
                      long reason) {
        super(listener, actions, args, reason);
    }

    private void notifyListeners(String instId) {
        ListenerRegistry registry = ListenerRegistry.getInstance();
        // With no registry instance nothing is delivered, but the base onResult still runs.
        if (registry != null) {
            for (AdSessionImpl element : registry.getVisibleItems()) {
                if (tags.contains(element.getId())) {
                    element.getListener().deliver(instId, payload);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return perform(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Null when perform skipped the task, which onResult treats as empty.
        String instId = (String) o;
        onResult(instId);
    }

    protected String perform(Object... params) {
        if (JsonUtils.isSame(taskId, listener.getLastState())) {
            return null;
        }
        listener.onStart(taskId);
        return taskId.toString();
    }

    @Override
    protected void onResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            notifyListeners(result);
        }
        super.onResult(result);
    }
}
