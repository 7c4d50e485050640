/*
 * Builds a WebView with JavaScript enabled on load. It binds the view to baseUrl through JsBridge,
 * registers each named resource's URL under its key and records the load time. On release it
 * schedules the WebView's destruction and drops its own reference. The two-argument run copies the
 * session parameters into a JSON object and passes it to the three-argument run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class WebViewJsTask extends BaseTask {
    private final String baseUrl;
    private Long loadTime;
    private Map<String, Resource> resources;
    private WebView webView;

    public WebViewJsTask(Map<String, Resource> map, String str) {
        this.loadTime = null;
        this.resources = map;
        this.baseUrl = str;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Destroy the WebView no sooner than 2s and up to 4s after it was loaded
        long j = 4000;
        // Loaded 500 ms ago gives 3500 ms of delay, and loaded 3 s ago gives 1000, raised to 2000.
        // A null loadTime gives 4000 - 4000 = 0, also raised to 2000.
        long max = Math.max(j - (this.loadTime == null ? j : TimeUnit.MILLISECONDS.convert(Clock.nanoTime() - this.loadTime.longValue(), TimeUnit.NANOSECONDS)), 2000);
        // new Handler() binds to the calling thread's Looper, so onRelease has to run on a thread
        // that has one.
        Handler handler = new Handler();
        // The field is cleared right after posting, so the runnable keeps its own reference to the
        // view it must destroy.
        final WebView webView = this.webView;
        Runnable destroyTask = new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.destroy();
                }
            }
        };
        handler.postDelayed(destroyTask, max);
        this.webView = null;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        loadPage();
    }

    @Override
    public void run(AdSessionImpl tv, JsParams ao) {
        JSONObject jSONObject = new JSONObject();
        Map<String, Resource> params = ao.getParams();
        for (String str : params.keySet()) {
            // Each parameter goes into the JSON object under its own key through TaskGuard.put.
            TaskGuard.put(jSONObject, str, (Resource) params.get(str));
        }
        run(tv, ao, jSONObject);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    void loadPage() {
        this.webView = new WebView(AppContext.getInstance().getContext());
        this.webView.getSettings().setJavaScriptEnabled(true);
        setWebView(this.webView);
        JsBridge.getInstance().bind(this.webView, this.baseUrl);
        for (String str : this.resources.keySet()) {
            JsBridge.getInstance().register(this.webView, ((Resource) this.resources.get(str)).getUrl().toExternalForm(), str);
        }
        // Set only after the view is built and registered. A release before loading sees null and
        // uses the full 4000 ms base.
        this.loadTime = Clock.nanoTime();
    }
}
