package unnamed;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * The type Web view weak reference.
 * Holds the WebView weakly; get() returns null once it is collected.
 */
public class WebViewRef extends WeakReference<WebView> {
    /**
     * Instantiates a new Web view weak reference.
     *
     * @param referent the referent
     */
    public WebViewRef(WebView referent) {
        // Holds the WebView weakly, so this reference alone never keeps it alive.
        super(referent);
    }
}
