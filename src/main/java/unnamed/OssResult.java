/*
 * Holds response metadata: status code, headers, request id, elapsed time and content length.
 */
package unnamed;

import java.util.Map;

public class OssResult {
    private int statusCode;
    private Map<String, String> responseHeaders;
    private String requestId;
    private Long elapsedTime;

    private Long contentLength;

    public Long getElapsedTime() {
        return elapsedTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if setResponseHeaders has not been given a map.
        return String.format("OSSResult<%s>: \nstatusCode:%d,\nresponseHeader:%s,\nrequestId:%s",
                super.toString(), statusCode, responseHeaders.toString(), requestId);
    }

    public void setElapsedTime(Long elapsedTime) {
        // A null or zero value is ignored and the earlier value is kept. For example,
        // setElapsedTime(0L) after 120L leaves 120.
        if (elapsedTime != null && elapsedTime != 0) {
            this.elapsedTime = elapsedTime;
        }
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Long getContentLength() {
        return contentLength;
    }

    public void setContentLength(Long contentLength) {
        // Follows the same rule as elapsed time: null or zero never overwrites a stored length.
        if (contentLength != null && contentLength != 0) {
            this.contentLength = contentLength;
        }
    }

}
