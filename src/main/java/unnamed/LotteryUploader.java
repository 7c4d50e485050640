/*
 * Serializes events to a JSON array, signs it with an MD5 digest of a shared secret, the body and
 * a timestamp, and posts it asynchronously through OkHttp with gzip compression. upload keeps the
 * list in pendingItems, and the class is its own OkHttp callback, so onResponse or onFailure later
 * reports that list to the EventUploadCallback and clears it.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 统计数据上传器
 */
public class LotteryUploader implements Callback {

    private static String secret = "YOUR_SIGN_SECRET";

    /**
     * Only one list is held, so a second upload before the first call completes replaces it, and
     * both callbacks then report the later list.
     */
    private List<JsonEvent> pendingItems;
    private EventUploadCallback callback;

    public LotteryUploader(EventUploadCallback callback) {
        this.callback = callback;
    }

    private JSONArray buildJsonArray(List<JsonEvent> items) {
        JSONArray array = new JSONArray();
        for (JsonEvent u : items) {
            // Null entries are skipped.
            if (u != null) {
                array.put(u.toJson());
            }
        }
        return array;
    }

    private void postRequest(RequestBody body, String sign, long timestamp) {
        OkHttpClient httpClient = new OkHttpClient();

        {
            // Each request builds a new client with 30 second connect and read timeouts, a retry
            // on connection failure and the gzip interceptor.
            OkHttpClient.Builder ba = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);

            ba.addInterceptor(new GzipRequestInterceptor());

            httpClient = ba.build();
        }

        Request.Builder ba = new Request.Builder();
        final String url = EventFactory.getInstance().getGame().getConfig().getUploadUrl();
        if (TextUtils.isEmpty(url)) {
            Logger.error(EventFactory.TAG, "============>注意：统计URL为空<===========");

            // 上报失败提示
            if (callback != null) callback.onFailure(pendingItems, "url=null");
            // With no URL the failure is reported and nothing is sent, but pendingItems stays set.
            return;
        }
        // The timestamp in the query is the same millisecond value folded into sign, so the
        // receiver can recompute the digest from the body.
        ba.url(url + "?timestamp=" + timestamp + "&encode=gzip&sign=" + sign)
                .addHeader("Content-Type", "application/octet-stream");

        Call call = httpClient.newCall(ba.post(body).build());
        call.enqueue(this);
    }

    //------------------------------------------------------------------------
    //----------------------- Implement Callback ---------------------------------
    //------------------------------------------------------------------------
    @Override
    public void onFailure(Call call, IOException e) {
        if (Logger.isEnabled()) Logger.debug(EventFactory.TAG, "onFailure():" + e);
        // 上报失败提示
        if (callback != null) callback.onFailure(pendingItems, e.getMessage());
        pendingItems = null;
        // Only this I/O failure path resets the game config; an HTTP error status in onResponse
        // does not.
        EventFactory.getInstance().getGame().getConfig().reset();
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (Logger.isEnabled())
            Logger.debug(EventFactory.TAG, "onResponse():" + response.code());
        if (callback != null) {
            if (response.isSuccessful()) {
                callback.onSuccess(pendingItems);
            } else {
                callback.onFailure(pendingItems, "onResponse:code=" + response.code());
            }
        }
        pendingItems = null;
        response.close();
    }

    public void upload(List<JsonEvent> items) {
        // A null list throws NullPointerException in buildJsonArray; null elements are left out of
        // the JSON but stay in pendingItems.
        this.pendingItems = items;

        // 将对象转成JSON字符串.
        JSONArray jsonArray = buildJsonArray(items);
        String postContent = jsonArray.toString();

        long timestamp = System.currentTimeMillis();

        // 请求秘钥、时间戳、请求密文
        String tmp = secret + postContent + secret + timestamp + secret;
        // The digest input is secret, body, secret, timestamp and secret, joined in that order;
        // changing the order or the default-charset encoding changes the signature.
        String sign = DigestUtils.md5Hex(tmp.getBytes());
        Logger.debug(EventFactory.TAG, "[up net", postContent, "]");

        RequestBody body = RequestBody.create(null, postContent.getBytes());
        postRequest(body, sign, timestamp);

    }
}
