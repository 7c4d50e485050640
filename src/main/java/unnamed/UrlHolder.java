/*
 * Runs an optional BaseTask when released, and reads a stored "url" setting that defaults to
 * empty.
 */
package unnamed;

public class UrlHolder {

    BaseTask listener;

    public void release() {
        if (listener != null)
            listener.execute();
    }

    public String getUrl() {
        String url = EventFactory.getInstance().getSettings().getStore().getString("url", "");
        return url;
    }

}
