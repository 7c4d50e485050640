/*
 * Posts a report to a given URL as one encoded body and turns the reply into a SubmitResult passed
 * to the RankManager API's handleResponse. uploadReport merges the base parameters, kept under
 * "basic", with the caller's map into one JSON object, URL-encodes it, and builds headers and body
 * through RequestBuilder. send then enqueues the call on a new OkHttp client. A network failure
 * produces a failed result tagged with the submit type and start order id, and so does any reply
 * whose decoded status is not "success".
 */
package com.calrero.rank.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.calrero.rank.RankManager;

import unnamed.RequestBuilder;
import unnamed.LogUtil;
import unnamed.UrlCodec;
import unnamed.SubmitResult;

/**
 * @apiNote 上报统一类
 */
public class ReportUploader {

    public static void uploadReport(Context context, Map<String, Object> map, String url, int submitType, int startOrderId) {
        JSONObject params = new JSONObject();
        try {
            JSONObject basicInfo = RequestBuilder.buildBaseParams(context);
            params.put("basic", basicInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Entries are put after the base parameters, so a map key named basic overwrites them, and
        // an entry JSONObject rejects ends the loop, dropping the entries after it.
        try {
            for (Map.Entry<String, Object> item : map.entrySet()) {
                String key = item.getKey();
                Object value = item.getValue();
                params.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String originParam = params.toString();
        if (LogUtil.isEnabled())
            LogUtil.logPair(RankManager.TAG, "请求参数=", originParam);

        String encode = originParam;
        // If encoding throws, the raw JSON text is used for the headers and body instead.
        try {
            encode = UrlCodec.encode(encode, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Headers headers = RequestBuilder.buildHeaders(encode, true);
        if (LogUtil.isEnabled()) {
            LogUtil.logPair(RankManager.TAG, "headers=", headers.toString());
            LogUtil.logPair(RankManager.TAG, "加密后=请求参数=", encode);
            LogUtil.logPair(RankManager.TAG, "上报地址=", url);
        }

        RequestBody requestBody = RequestBuilder.buildBody(encode);
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .headers(headers);

        send(reqBuilder, requestBody, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (LogUtil.isEnabled())
                    LogUtil.logPair(RankManager.TAG, "上报失败=", e.toString() + "--url:" + url);
                // The start order id is passed as a string, and a failed result carries the
                // exception text.
                SubmitResult res = SubmitResult.create(submitType, e.toString(), false, startOrderId + "");
                RankManager.getInstance().getApi().handleResponse(res);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String responseStr = body.string();
                if (responseStr != null) {
                    // Every double quote is removed before URL-decoding and parsing, so a reply
                    // wrapped in quotes becomes bare encoded text.
                    responseStr = responseStr.replace("\"", "");
                    try {
                        responseStr = UrlCodec.decode(responseStr, "UTF-8");
                        JSONObject json = new JSONObject(responseStr);
                        String status = json.optString("status");
                        LogUtil.logPair(RankManager.TAG, "status=", status + "--url:" + url);
                        // Only a status of exactly "success" counts; the result then carries the
                        // decoded JSON text, and the early return keeps the failure result below
                        // from also being sent.
                        if (TextUtils.equals("success", status)) {
                            SubmitResult res = SubmitResult.create(submitType, responseStr, true, startOrderId + "");
                            RankManager.getInstance().getApi().handleResponse(res);
                            LogUtil.logPair(RankManager.TAG, "解密后成功-responseStr=", responseStr + "--url:" + url);
                            return;
                        }
                        LogUtil.logPair(RankManager.TAG, "解密后失败-responseStr=", responseStr + "--url:" + url);
                    } catch (Exception e) {
                        LogUtil.logPair(RankManager.TAG, "解密后tt catch-responseStr=", e.toString() + "--url:" + url);
                    }
                }
                // Reached for a non-success status, for a decode or parse error, or for a null
                // body string; the result carries the raw or decoded text.
                SubmitResult res = SubmitResult.create(submitType, responseStr, false, startOrderId + "");
                RankManager.getInstance().getApi().handleResponse(res);
            }
        });
    }

    private static void send(Request.Builder requestBuilder, RequestBody requestBody, Callback callback) {
        // A new OkHttpClient is built for every report, and enqueue runs the callback on OkHttp's
        // background thread instead of the caller's.
        Request request = requestBuilder.post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        client.retryOnConnectionFailure();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

}
