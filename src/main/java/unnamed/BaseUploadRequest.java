package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * A BaseApiRequest that posts data and answers with the JSON it got: no cache key, so nothing is
 * read from or kept in the cache.
 */
public abstract class BaseUploadRequest extends BaseApiRequest<JSONObject> {

    public BaseUploadRequest(Context context) {
        super(context);
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void setRetryEnabled(boolean enabled) {
        retryEnabled = enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void registerCallback(ApiCallback<JSONObject> callback) {
        setListener(callback);
    }

    public void addParam(String key, String value) {
        requestParams.putString(key, value);
    }

    @Override
    public void fillParams(JSONObject data) {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getCacheName() {
        return "upload";
    }

    @Override
    public String getCacheKey() {
        return "";
    }

    @Override
    public JSONObject parseResponse(JSONObject json) {
        return json;
    }
}
