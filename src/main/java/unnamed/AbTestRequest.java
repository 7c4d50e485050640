/*
 * Fetches A/B experiment data for a set of server ids. The builder setters fill in the listener,
 * the encryption flag and the id list. send() posts run() to ThreadUtils, and run() posts a JSON
 * body asynchronously through OkHttp. The Callback methods then hand the decoded reply or the
 * failure to the listener. The url field starts as the config URL; onFailure swaps it for a backup
 * and calls send() again, so each instance carries its own retry state across calls.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbTestRequest implements Runnable, Callback {
    private AbTestConfig config;
    private Context context;
    private OkHttpClient client;
    private String url;
    private IdListCallback listener;
    private boolean encrypted;
    /**
     * Counts retries already made. It is reset to 0 on any response and after the final failure,
     * so the next send from this instance gets its own retry.
     */
    private int retryCount;
    /**
     * Ids sent as server_ids and echoed back to the listener; setServerIds replaces the whole
     * list.
     */
    private ArrayList<Integer> serverIds = new ArrayList<>();

    public AbTestRequest(Context context) {
        this.config = AbTestConfig.getInstance(context);
        this.url = config.getUrl();
        this.context = context;
        // All three timeouts are 30 seconds, so one phase of an attempt can wait up to that long
        // before onFailure runs.
        this.client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void onFailure(Call call, final IOException e) {


        // Only one retry is made. The first failure sets retryCount to 1 and resends; the second
        // falls through, resets it and reports to the listener.
        if (retryCount < 1) {
            retryCount++;
            // An SSL failure switches to the SSL backup URL. An unknown host, detected from the
            // exception text, and every other error switch to the plain backup URL. The url change
            // persists on this instance.
            if(e instanceof SSLException){
                url = config.getSslBackupUrl();
                send();
                if (Logger.isEnabled()) {

                    Logger.debug("ABTestAPI", "SSLException=",e.getClass().getName());
                }
                return;
            }else if(e.toString().contains("UnknownHostException")){
                url = config.getBackupUrl();
                send();
                if (Logger.isEnabled()) {

                    Logger.debug("ABTestAPI", "UnknownHostException=",e.getClass().getName());
                }
                return;
            }else{
                if (Logger.isEnabled()) {
                    Logger.debug("ABTestAPI", "not===UnknownHostException=",e.getClass().getName());
                }

            }
            url = config.getBackupUrl();
            send();
            return;
        }
        retryCount = 0;
        if (listener != null) {
            // The failure is reported with the exception class name, the requested ids and the
            // encryption flag.
            listener.onIdsLoadedWithMessage(e.getClass().getName(), serverIds, encrypted, "1");
        }
    }

    /**
     * 处理返回数据
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        retryCount = 0;
        if (listener != null) {
            // The body is read only when a listener exists; otherwise the response is closed
            // unread in the else branch.
            String data = response.body().string();

            // Every double quote is removed, not just surrounding ones, before decoding.
            data = data.replace("\"", "");

            if (Logger.isEnabled()) {
                Logger.debug("ABTestAPI", "解密前onResponse=", data);
            }
            try {
                // If decoding throws, the quote-stripped raw text is still passed to the listener.
                data= UrlCodec.decode(data,"UTF-8");
                Logger.debug("ABTestAPI", "解密后-onResponse=", data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            listener.onIdsLoaded(data, serverIds, encrypted);
        } else {
            response.close();
        }
    }

    /**
     * 发送数据获取ab实验项
     */
    @Override
    public void run() {
        final Request.Builder reqBuilder = new Request.Builder();
        // The URL is read here at run time, so a backup chosen by onFailure takes effect on the
        // resend.
        reqBuilder.url(url).addHeader("content-type","application/x-www-form-urlencoded");
        try {
            JSONObject json = new JSONObject();
            JSONArray ids = new JSONArray();
            for (Integer int32 : serverIds) {
                ids.put(int32.intValue());
            }
            // With no ids the method returns before any request, so neither listener callback
            // fires.
            if (0 == ids.length()) {
                return;
            }
            json.put("server_ids", ids);
            json.put("basic", RequestBuilder.buildBaseParams(context));
            String requestData = json.toString();
            if (Logger.isEnabled()) {
                Logger.debug("ABTestAPI", "url=",url);
                Logger.debug("ABTestAPI", "ab request =", requestData);
            }
            try {
                // If encoding throws, the plain JSON text is sent instead, and the headers are
                // built from whichever text ends up in requestData.
                requestData= UrlCodec.encode(requestData,"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Headers headers = RequestBuilder.buildHeaders(requestData, true);

            if (Logger.isEnabled()) {
                Logger.debug("ABTestAPI", "headers=",headers.toString());
                Logger.debug("ABTestAPI", "requestData=", requestData);
            }

            RequestBody body = RequestBuilder.buildBody(requestData);
            Request request = reqBuilder.headers(headers).post(body).build();
            // enqueue runs asynchronously and reports to this object's onFailure or onResponse.
            client.newCall(request).enqueue(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public AbTestRequest setListener(IdListCallback listener) {
        this.listener = listener;
        return this;
    }

    public AbTestRequest setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }


    /**
     * Clears the list before copying the ints, so repeated calls don't accumulate ids.
     */
    public AbTestRequest setServerIds(int[] serverIds) {
        this.serverIds.clear();
        for (int id : serverIds) {
            this.serverIds.add(id);
        }
        return this;
    }

    public void send() {
        ThreadUtils.post(this);
    }

    class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            int code = response.code();
            // Codes below 200 or from 400 up count as failures, and the response is returned
            // unchanged either way. For example, domains {a, b} with code 500 logs "a,b" and
            // "500".
            if (code < 200 || code >= 400) {

                StringBuilder sb = new StringBuilder();
                if (null != config.domains) {
                    final int length = config.domains.length;
                    for (int i = 0; i < length; i++) {
                        sb.append(config.domains[i]);
                        if (i != length - 1) {
                            sb.append(",");
                        }
                    }
                }
                AdLogger.logFail("", sb.toString(), "" + code);
            }
            return response;
        }
    }
}
