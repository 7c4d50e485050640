package unnamed;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JsEnabledWebView extends WebViewHandler {
    @SuppressLint("SetJavaScriptEnabled")
    public JsEnabledWebView(WebView webView) {
        // A null webView skips the settings step but is still passed to setWebView.
        if (webView != null && !webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        setWebView(webView);
    }
}
