/*
 * Holds the parts of an HTTP request: a URL, a header map, a body input stream and that body's
 * content length. Headers can be replaced in bulk or added one at a time, and closeStream releases
 * the body stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

abstract
class HttpRequestBase {
    private String url;
    private Map<String, String> headers = new HeaderMap<>();
    private InputStream inputStream;
    private long contentLength;

    public String getUrl() {
        return url;
    }

    public long getContentLength() {
        return contentLength;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setHeaders(Map<String, String> headers) {
        // The map is recreated if it is null and cleared if it has entries, so setHeaders replaces
        // the old headers rather than merging with them.
        if (this.headers == null) {
            this.headers = new HeaderMap<>();
        }
        if (this.headers != null && this.headers.size() > 0) {
            this.headers.clear();
        }

        this.headers.putAll(headers);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    /**
     * 关闭流
     */
    public void closeStream() throws IOException {
        if (inputStream != null) {
            inputStream.close();
            // Clearing the field makes a second closeStream call do nothing.
            inputStream = null;
        }
    }

}
