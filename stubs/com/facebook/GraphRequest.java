// Stand-in for the Facebook SDK's GraphRequest (Graph is not rebuilt): "/me" answers the id of the
// current token, with that id as the name; without a token, or for any other path, the answer has
// no object. executeAsync's answer comes on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final String path;
    private final Callback callback;

    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    public void executeAsync() {
        JSONObject object = null;
        if (token != null && "/me".equals(path)) {
            try {
                object = new JSONObject().put("id", token.getUserId()).put("name", token.getUserId());
            } catch (JSONException ignored) {
            }
        }
        GraphResponse response = new GraphResponse(object);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
