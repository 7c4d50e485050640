/*
 * Base for background tasks that run on a caller-supplied thread pool and report completion to an
 * optional listener. AsyncTask calls onPostExecute on the UI thread, which forwards to the
 * listener. Subclasses do the work through the shared source, which can both fetch and consume
 * JSON.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonFetchTask extends AsyncTask {
  private Listener listener;

  protected final JsonSource source;

  public interface JsonSource {
     JSONObject fetch();
     void consume(JSONObject json);
  }

  public interface Listener {
      void onComplete(JsonFetchTask task);
  }

  public JsonFetchTask(JsonSource source) {
    this.source = source;
  }

  @Override
  protected void onPostExecute(Object result) {
    // Whatever doInBackground returns must be a String or null, or this cast throws
    // ClassCastException.
    String resultString = (String)result;
    notifyListener(resultString);
  }

  public void setListener(Listener l) {
    this.listener = l;
  }

  protected void notifyListener(String result) {
    // With no listener set, completion is dropped; the listener receives the task, not the string.
    if (listener != null) {
      listener.onComplete(this);
    }
  }

  public void executeOn(ThreadPoolExecutor executor) {
    executeOnExecutor(executor);
  }
}
