/*
 * Callback with two load-completion signals, one of which carries a URL.
 */
package unnamed;

public interface LoadCallback {
    void onLoaded();

    void onLoaded(String url);
}
