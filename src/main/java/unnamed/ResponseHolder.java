/*
 * Mutable holder for an OkHttp Response, an error as a JsonParser and a status code, filled
 * through setters; until they are set, these stay null and 0.
 */
package unnamed;

import okhttp3.Response;

public class ResponseHolder extends HttpRequestBase {
    private Response response;
    private JsonParser error;
    private int statusCode;

    public Response getResponse() {
        return this.response;
    }

    public JsonParser getError() {
        return this.error;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponse(final Response response) {
        this.response = response;
    }

    public void setError(final JsonParser error) {
        this.error = error;
    }
}
