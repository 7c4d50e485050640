// Stand-in for the Alibaba OSS SDK's OSSClient: a small working replacement that PUTs the request's
// file to <endpoint>/<bucket>/<key> (path style, plain HTTP: here the object store is the stand-in
// server on loopback), signed as OSS signs a put (HMAC-SHA1 of verb, type, date and resource),
// reports progress while it writes, and retries after an I/O error as configured.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.HttpRequest;
import unnamed.LabelValue;
import unnamed.UploadCallback;

public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentials;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentials, ClientConfiguration conf) {
        this.endpoint = endpoint.replaceFirst("^https://", "http://");
        this.credentials = credentials;
        this.conf = conf;
        this.executor = Executors.newFixedThreadPool(Math.max(1, conf.maxConcurrentRequest));
    }

    @Override
    public void asyncPutObject(HttpRequest request, UploadCallback<HttpRequest, LabelValue> callback) {
        executor.execute(() -> {
            for (int attempt = 0; ; attempt++) {
                try {
                    LabelValue result = put(request);
                    callback.onSuccess(request, result);
                    return;
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                    return;
                } catch (IOException e) {
                    if (attempt >= conf.maxErrorRetry) {
                        callback.onFailure(request, new ClientException(e), null);
                        return;
                    }
                }
            }
        });
    }

    private LabelValue put(HttpRequest request) throws IOException, ServiceException {
        File file = new File(request.getName());
        String resource = "/" + request.getUrl() + "/" + request.getTag();
        String type = "application/octet-stream";
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        HttpURLConnection c = (HttpURLConnection) new URL(endpoint + resource).openConnection();
        c.setConnectTimeout(conf.connectionTimeout);
        c.setReadTimeout(conf.socketTimeout);
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(file.length());
        c.setRequestProperty("Content-Type", type);
        c.setRequestProperty("Date", date);
        c.setRequestProperty("Authorization", "OSS " + credentials.getAccessKeyId() + ":"
                + sign(credentials.getAccessKeySecret(), "PUT\n\n" + type + "\n" + date + "\n" + resource));
        long total = file.length();
        long sent = 0;
        try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                sent += n;
                if (request.getListener() != null) request.getListener().onProgress(request, sent, total);
            }
        }
        int code = c.getResponseCode();
        if (OSSLog.isEnableLog()) OSSLog.logDebug("PUT " + resource + " -> " + code);
        if (code / 100 != 2) {
            throw new ServiceException(code, c.getResponseMessage(), c.getHeaderField("x-oss-request-id"));
        }
        LabelValue result = new LabelValue();
        result.setStatusCode(code);
        result.setRequestId(c.getHeaderField("x-oss-request-id"));
        result.setValue(c.getHeaderField("ETag"));
        c.disconnect();
        return result;
    }

    private static String sign(String secret, String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
