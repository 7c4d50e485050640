/*
 * HTTP-style request data with url, method, body and headers. A Request2 is filled only through
 * RequestBuilder.build, which copies the builder's fields into a new instance. The builder turns a
 * null or empty URL into "" and starts with an empty header map. Method and body stay null unless
 * set.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Request2 {
    private String url;
    private String method;
    private String body;
    private Map<String,String> headers;

    /**
     * Being protected keeps callers outside the package and its subclasses on the builder.
     */
    protected Request2() {
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class RequestBuilder {
        private String url;
        private String method;
        private String body;
        private Map<String,String> headers;

        public RequestBuilder(String url) {
            // A null URL also lands here, so getUrl never returns null for built requests.
            if (TextUtils.isEmpty(url)) {
                this.url = "";
            } else {
                this.url = url;
            }
            headers = new HashMap<>();
        }

        public RequestBuilder body(String body) {
            this.body = body;
            return this;
        }

        public RequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        public RequestBuilder header(String key, String value) {
            // Setting an existing key again replaces its earlier value.
            headers.put(key, value);
            return this;
        }

        public Request2 build() {
            Request2 request = new Request2();
            request.url = this.url;
            request.method = this.method;
            request.body = this.body;
            // The built request gets the builder's own map, so later header calls on the same
            // builder also show up in this request.
            request.headers = this.headers;
            return request;
        }
    }
}
