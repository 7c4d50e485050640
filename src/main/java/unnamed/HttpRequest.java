/*
 * Holds one HTTP request's url, tag, name, body and response listener, with getters for headers,
 * params, retry policy and raw body bytes. Both constructors assign through the public setters.
 */
package unnamed;

import java.util.Map;

public class HttpRequest extends ToggleState {
    private String name;
    private String tag;
    private String url;
    private RetryPolicy policy;
    private ResponseCallback<HttpRequest> listener;
    private RequestBody body;
    private Map<String, String> params;
    private Map<String, String> headers;
    private byte[] bodyBytes;

    /**
     * Same as the four-argument constructor with a null body.
     */
    public HttpRequest(String url, String tag, String name) {
        this(url, tag, name, null);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RetryPolicy getPolicy() {
        return policy;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public RequestBody getBody() {
        return body;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public ResponseCallback<HttpRequest> getListener() {
        return listener;
    }

    /**
     * Going through the setters means a subclass overriding them also sees these construction-time
     * values.
     */
    public HttpRequest(String url, String tag, String name, RequestBody body) {
        setUrl(url);
        setTag(tag);
        setName(name);
        setBody(body);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }

    public void setListener(ResponseCallback<HttpRequest> listener) {
        this.listener = listener;
    }
}
