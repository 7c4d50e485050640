/*
 * Runs one JSON API call each time run() is invoked. After the subclass validity check, it answers
 * from a cached response younger than cacheExpireMs; otherwise it posts URL-encoded parameters
 * through OkHttp. A successful reply is URL-decoded and parsed, then written to the in-memory
 * store and an encrypted file before the listener receives the raw JSONObject cast to T. Every
 * failure path goes through notifyFailure, which re-posts the whole run() while retries remain,
 * and retries target backupUrl when one is set. Subclasses supply the cache key, cache name,
 * validity test, extra body fields and response parsing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable does the cache check or the network call; Callback receives the OkHttp result. Each
 * run() either answers from cache or posts one request, and failures can re-post it through
 * enqueue() while retries remain.
 */
public abstract class BaseApiRequest<T> implements Runnable, Callback {
    /**
     * Used only for attempts after the first, and only while retryEnabled is true.
     */
    String backupUrl;
    /**
     * Gates writing the cache only; whether a cached entry is read depends on cacheExpireMs alone.
     */
    boolean cacheEnabled = true;
    CacheStore cacheStore;
    /**
     * Defaults to 8 hours, which is 28,800,000 ms; a value of zero or less makes run() skip the
     * cache lookup entirely.
     */
    long cacheExpireMs = 8 * 60 * 60 * 1000;
    /**
     * These timeouts replace the 30-second client defaults only when positive; a value of zero
     * keeps the default.
     */
    long readTimeoutMs;
    long connectTimeoutMs;
    long writeTimeoutMs;
    String url;
    /**
     * Per-request parameters, seeded from a copy of the store defaults so that keys added for this
     * request stay out of the shared defaults Bundle.
     */
    Bundle requestParams;

    /**
     * Counts retries already issued; once it is above zero, getRequestUrl switches to backupUrl.
     */
    private int retryAttempts;
    /**
     * Stays at 0 unless a subclass sets it, which means failures go straight to the listener with
     * no retry.
     */
    int maxRetryCount;
    /**
     * Also passed to OkHttp's retryOnConnectionFailure, so turning it off disables both levels of
     * retrying.
     */
    boolean retryEnabled = true;
    Interceptor interceptor;
    ApiCallback<T> listener;

    /**
     * The provider manager must exist before initParams asks it for its provider, so getOrCreate
     * has to run first.
     */
    public BaseApiRequest(Context context) {
        ProviderManager.getOrCreate(context);
        initParams();
    }

    private void initParams() {
        this.cacheStore = ProviderManager.getInstance().getProvider();
        requestParams = (Bundle) cacheStore.getDefaults().clone();
    }

    /**
     * Returns "" for a null object, and optString also gives "" when the key is absent, so callers
     * only test for emptiness.
     */
    private String parseError(JSONObject jSONObject) {
        if (jSONObject == null) {
            return "";
        }
        return jSONObject.optString("error");
    }

    /**
     * Looks up the in-memory store first, then the decrypted file under the cache directory,
     * copying a file hit back into the store. An entry counts as fresh when the absolute
     * difference between now and cache_create_time is below j. For example, an entry written 3
     * hours ago passes the 8-hour default. A missing timestamp reads as 0, so the age is huge and
     * the method returns null.
     */
    private T readCache(long j) {
        JSONObject jSONObject;
        String cacheKey = getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        String cacheFile = this.readCacheFile(cacheKey);
        if (TextUtils.isEmpty(cacheFile)) {
            // Fall back to the stored cache file and keep it in the store
            String cacheDir = this.getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) {
                return null;
            }
            cacheFile = CacheCrypto.decrypt(cacheDir, cacheKey, true);
            this.writeCacheFile(cacheKey, cacheFile);
        }
        // Empty here means both the store and the file missed, or decryption produced nothing.
        if (TextUtils.isEmpty(cacheFile)) {
            return null;
        }
        try {
            jSONObject = new JSONObject(cacheFile);
            long j2 = jSONObject.optLong("cache_create_time");
            // Math.abs also rejects an entry stamped far in the future, for example after the
            // device clock moved backwards.
            if (Math.abs(System.currentTimeMillis() - j2) < j) {
                // The parsed result is discarded; the call is made for its side effects on the
                // subclass, and the listener gets the JSONObject itself.
                this.parseResponse(jSONObject);
                return (T) jSONObject;
            }
            return null;
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a body shaped as {"basic": base device params merged with requestParams, plus
     * whatever fillParams adds at the top level}. A requestParams key that matches a base key
     * overwrites it.
     */
    private void sendRequest() {
        final JSONObject jSONObject = RequestBuilder.buildBaseParams(ProviderManager.getInstance().appContext);
        for (String key : this.requestParams.keySet()) {
            try {
                jSONObject.put(key, this.requestParams.get(key));
            } catch (JSONException jSONException2) {
                jSONException2.printStackTrace();
            }
        }
        JSONObject jSONObject3 = new JSONObject();
        try {
            jSONObject3.put("basic", jSONObject);
            this.fillParams(jSONObject3);
            Logger.debug("RequestAPI", "start request:" + jSONObject3);
        } catch (JSONException jSONException2) {
            jSONException2.printStackTrace();
        }
        String requestData = jSONObject3.toString();
        try {
            // If encoding throws, the plain JSON text is sent and the headers are computed from
            // that text instead.
            requestData = UrlCodec.encode(requestData, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The headers are derived from the exact string that goes into the body, so they must be
        // built after encoding.
        final Headers headers = RequestBuilder.buildHeaders(requestData, true);
        RequestBody body = RequestBuilder.buildBody(requestData);
        Request.Builder builder = new Request.Builder();
        String requestUrl = this.getRequestUrl();
        if (!TextUtils.isEmpty(requestUrl)) {
            builder.url(requestUrl).addHeader("Content-Type", "application/x-www-form-urlencoded").headers(headers);
            Request request = builder.post(body).build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).retryOnConnectionFailure(this.retryEnabled);
            if (this.interceptor != null) {
                clientBuilder.addInterceptor(this.interceptor);
            }
            if (this.connectTimeoutMs > 0L) {
                clientBuilder.connectTimeout(this.connectTimeoutMs, TimeUnit.MILLISECONDS);
            }
            if (this.writeTimeoutMs > 0L) {
                clientBuilder.writeTimeout(this.writeTimeoutMs, TimeUnit.MILLISECONDS);
            }
            if (this.readTimeoutMs > 0L) {
                clientBuilder.readTimeout(this.readTimeoutMs, TimeUnit.MILLISECONDS);
            }
            final OkHttpClient client = clientBuilder.build();

            // The callback runs on an OkHttp thread and lands in onFailure or onResponse of this
            // same object.
            client.newCall(request).enqueue(this);
            return;
        }
        // A missing URL is reported with code 1 directly and bypasses notifyFailure, so it is
        // never retried.
        ApiCallback<T> aVar = this.listener;
        if (aVar != null) {
            aVar.onError(1, "Url cannot is null！");
        }
    }

    /**
     * Stamps cache_create_time into the response object itself, so the object later handed to the
     * listener also carries that field. Nothing is stored when the cache directory or the key is
     * empty.
     */
    private void saveToCache(JSONObject jSONObject) {
        if (!this.cacheEnabled) {
            return;
        }
        try {
            jSONObject.put("cache_create_time", System.currentTimeMillis());
            String cacheKey = this.getCacheKey();
            String cacheJson = jSONObject.toString();
            String cacheDir = this.getCacheDir();
            if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(cacheKey)) {
                return;
            }
            this.writeCacheFile(cacheKey, cacheJson);
            CacheCrypto.encrypt(cacheDir, cacheKey, cacheJson, true);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }

    // Retries use the backup URL when one is set
    private String getRequestUrl() {
        if (this.retryEnabled && this.retryAttempts > 0) {
            return TextUtils.isEmpty(this.backupUrl) ? this.url : this.backupUrl;
        }
        return this.url;
    }

    public abstract boolean isValid();

    public abstract String getCacheName();

    /**
     * Returns base directory + cache name + separator, or "" when either part is empty, which
     * turns off file caching for both reading and writing.
     */
    String getCacheDir() {
        String str = CacheDirProvider.getBaseDir(ProviderManager.getInstance().appContext);
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String cacheName = this.getCacheName();
        if (TextUtils.isEmpty(cacheName)) {
            return "";
        }
        return str + cacheName + File.separator;
    }

    /**
     * For example, with maxRetryCount 2 the first two failures re-run run() and the third reaches
     * the listener. Because a retry repeats run(), it also checks the cache and the validity test
     * again.
     */
    void notifyFailure(int code, String message) {
        if (retryEnabled && retryAttempts < maxRetryCount) {
            retryAttempts++;
            enqueue();
        } else if (listener != null) {
            listener.onError(code, message);
        }
    }

    void notifySuccess(T data, boolean fromCache) {
        if (listener != null) {
            listener.onSuccess(data, fromCache);
        }
    }


    public abstract void fillParams(JSONObject jSONObject);

    @Override
    public void onFailure(Call call, IOException iOException) {
        iOException.printStackTrace();
        this.notifyFailure(1, iOException.getMessage());
    }

    /**
     * All double quotes are removed before URL-decoding, which unwraps a reply sent as a quoted
     * string. An empty reply or a JSON error gives code 2. A status other than "success" gives
     * code 3, carrying the server's error text when it has any.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        String responseText = responseBody.string();
        responseText = responseText.replace("\"", "");
        try {
            if (!TextUtils.isEmpty(responseText)) {
                responseText = UrlCodec.decode(responseText, "UTF-8");
            }
            Logger.debug("RequestAPI", "onResponse:" + responseText);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Logger.debug("RequestAPI", "返回网络数据:" + (TextUtils.isEmpty(responseText) ? "null" : responseText));
        try {
            if (!TextUtils.isEmpty(responseText)) {
                JSONObject jSONObject = new JSONObject(responseText);
                String status = jSONObject.optString("status");
                String error = this.parseError(jSONObject);
                if ("success".equalsIgnoreCase(status)) {
                    // The response is cached before parsing and notifying, so a listener that
                    // changes the object cannot affect what was stored.
                    this.saveToCache(jSONObject);
                    this.parseResponse(jSONObject);
                    Logger.debug("RequestAPI", "onRespons():success");
                    this.notifySuccess((T) jSONObject, false);
                } else {
                    Logger.debug("RequestAPI", "onResponse():data status no success");
                    this.notifyFailure(3, TextUtils.isEmpty(error) ? "data status no success" : error);
                }
            } else {
                Logger.debug("RequestAPI", "onResponse():data status no success");
                this.notifyFailure(2, "data is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("RequestAPI", "onResponse()：" + e.getMessage());
            this.notifyFailure(2, e.getMessage());
        }
    }

    @Override
    public void run() {
        // Code 4 goes through notifyFailure, so an invalid request is re-run while retries remain
        // even though nothing about it has changed.
        if (!this.isValid()) {
            new IllegalArgumentException("Id cannot 0 or Ids is null").printStackTrace();
            this.notifyFailure(4, "Id cannot 0 or Ids is null");
            return;
        }
        long j = this.cacheExpireMs;
        if (j > 0) {
            // A cache hit ends the run with fromCache set to true, and no network request is made.
            T read = this.readCache(j);
            if (read != null) {
                this.notifySuccess(read, true);
                return;
            }
        }
        this.sendRequest();
    }

    public BaseApiRequest setListener(ApiCallback<T> aVar) {
        this.listener = aVar;
        return this;
    }

    public abstract T parseResponse(JSONObject jSONObject);

    public abstract String getCacheKey();

    /**
     * Passes the concrete subclass together with the key, so each request type addresses the store
     * on its own.
     */
    protected String readCacheFile(String str) {
        return cacheStore.read(this.getClass(), str);
    }

    protected void writeCacheFile(String str, String str2) {
        cacheStore.write(this.getClass(), str, str2);
    }

    /**
     * Goes through ThreadUtils.post, which forwards to MainDispatcher; run() executes later there
     * rather than on the caller's stack.
     */
    public void enqueue() {
        ThreadUtils.post(this);
    }

    /**
     * onError codes from this class are 1 for a network failure or missing URL, 2 for an empty or
     * unparsable reply, 3 for a non-success status and 4 for an invalid request. onSuccess's flag
     * is true only for cache hits.
     */
    public interface ApiCallback<T> {
        void onError(int i, String str);

        void onSuccess(T t, boolean z);
    }
}
