/*
 * An AsyncTask whose onPostExecute casts the result to String and passes it to deliver. deliver
 * reports the task itself, not the string, to the callback. A callback set after completion is
 * never called. Subclasses supply the background work and use Builder to create or fill JSON.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class RuleBase extends AsyncTask {

    protected final Builder builder;
    private Callback callback;

    public RuleBase(Builder builder) {
        this.builder = builder;
    }

    @Override
    protected void onPostExecute(Object o) {
        // A non-String result throws ClassCastException here.
        deliver((String) o);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void deliver(String msg) {
        if (callback != null) {
            callback.onResult(this);
        }

    }

    public void executeOn(ThreadPoolExecutor threadPoolExecutor) {
        executeOnExecutor(threadPoolExecutor);
    }

    public interface Callback {
        void onResult(RuleBase taskId);
    }

    public interface Builder {
        void populate(JSONObject json);

        JSONObject create();
    }
}
