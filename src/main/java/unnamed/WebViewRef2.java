package unnamed;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Holds the WebView weakly; get() returns null once it is collected.
 */
public class WebViewRef2 extends WeakReference<WebView> {
    public WebViewRef2(WebView webView) {
        super(webView);
    }
}
