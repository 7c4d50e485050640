/*
 * Turns on JavaScript for the given WebView if it is off, then attaches the WebView. A null
 * WebView skips the settings step but is still passed to attach.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JavaScriptWebHelper extends WebViewBase {
    @SuppressLint({"SetJavaScriptEnabled"})
    public JavaScriptWebHelper(WebView webView) {
        if (webView != null && !webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        attach(webView);
    }
}
