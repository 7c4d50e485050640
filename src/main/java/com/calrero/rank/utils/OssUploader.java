/*
 * Uploads a local image file to object storage as a feedback object and reports start, progress,
 * and the public URL or the failure through an UploadCallback. The single instance reads key,
 * secret, bucket and host from the "client" JSON resource, then builds the storage client in a
 * posted background task. If the client is still null, uploadFeedback calls initClient itself, and
 * the synchronized null check there means only one client is ever built. Object keys combine the
 * date, the country code and a random UUID.
 */
package com.calrero.rank.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

import com.calrero.rank.RankManager;

import unnamed.LocaleProvider;
import unnamed.DateUtil;
import unnamed.ToggleState;
import unnamed.LogUtil;
import unnamed.LabelValue;
import unnamed.ThreadUtils;
import com.alibaba.sdk.android.oss.common.OSSLog;
import unnamed.JsonResourceCache;
import unnamed.OssCredentials;
import unnamed.HttpRequest;

/**
 * Singleton that uploads feedback images. The OSS client is built on a background thread after
 * construction, or on the first upload if that comes first.
 */
public class OssUploader {

    private static OssUploader instance = null;
    private volatile OSS ossClient;
    private final OssCredentials credentials;
    private final ClientConfiguration clientConfig;
    /**
     * Replaced by the JSON value when the client JSON loads; these fields are static, so the
     * values read by the first instance are shared.
     */
    private static String ossBucket = "zsphb0628";
    private static String ossKeyId;
    private static String ossHost;
    private static String ossKeySecret;
    private static String ossEndpoint;
    /**
     * Formats the date prefix of object keys as year, month and day digits with no separators.
     */
    private DateFormat dateFormat;

    private OssUploader(Context context) {
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        JSONObject jo = JsonResourceCache.loadJson(context, "client");
        if (jo != null) {
            ossKeyId = jo.optString("oss_key_id");
            ossKeySecret = jo.optString("oss_key_secret");
            ossBucket = jo.optString("oss_bucket");
            ossHost = jo.optString("oss_host");
            // The endpoint and the success URL both derive from oss_host; without the JSON,
            // ossEndpoint stays null.
            ossEndpoint = "https://" + ossHost;
        }
        OssCredentials credentialProvider = new OssCredentials(ossKeyId, ossKeySecret);
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        this.credentials = credentialProvider;
        this.clientConfig = config;
        // ossClient stays null until initClient has run, on the other thread or from uploadFeedback.
        ThreadUtils.post(() -> OssUploader.this.initClient(credentialProvider, config));
    }

    private String getCountry() {
        return LocaleProvider.getLocale().getCountry();
    }

    /**
     * Lazily creates the single instance on the first call; later calls ignore their context
     * argument.
     */
    public static OssUploader getInstance(Context context) {
        if (instance == null) {
            instance = new OssUploader(context);
        }
        return instance;
    }

    private static void reportProgress(UploadCallback callback, HttpRequest request, long currentSize, long totalSize) {
        // Fraction of bytes sent, from 0 to 1: for example, 512 of 2048 bytes gives 0.25.
        float progress = 1.0f * currentSize / totalSize;
        if (callback != null) {
            callback.onProgress(progress);
        }
        LogUtil.debug("OSSService", "currentSize: " + currentSize + " totalSize: " + totalSize + " P:" + progress);
    }

    /**
     * The app context comes from RankManager rather than from the context given to the
     * constructor.
     */
    private synchronized void initClient(OssCredentials credentialProvider, ClientConfiguration conf) {
        if (ossClient != null) {
            return;
        }
        Context appContext = RankManager.getInstance().getAppContext();
        ossClient = new OSSClient(appContext, ossEndpoint, credentialProvider, conf);
        if (LogUtil.isEnabled()) OSSLog.enableLog();
    }

    /**
     * The middle segment is the country of LocaleProvider's locale, not its language, giving keys
     * of the form date/US/uuid.jpg.
     */
    private String buildObjectKey() {
        String date = DateUtil.formatNow(dateFormat);
        String lang = getCountry();
        String uuid = UUID.randomUUID().toString();
        return date + "/" + lang + "/" + uuid + ".jpg";
    }

    public void uploadFeedback(String path, UploadCallback callback) {
        String objectKey = buildObjectKey();
        // A feedback/ prefix is added to the key, so the object lands at
        // feedback/date/country/uuid.jpg, read from the local file path.
        HttpRequest request = new HttpRequest(ossBucket, "feedback/" + objectKey, path);
        request.setState(ToggleState.Choice.YES);
        // 回调上传进度
        request.setListener((prequest, currentSize, totalSize) -> OssUploader.reportProgress(callback, prequest, currentSize, totalSize));
        if (callback != null) {
            // onStart fires before the client is checked or the put is issued, so it comes first
            // even when the upload later fails.
            callback.onStart();
        }
        if (ossClient == null) {
            initClient(credentials, clientConfig);
        }
        // The put runs asynchronously, and its outcome comes back through the callbacks below.
        ossClient.asyncPutObject(request, new unnamed.UploadCallback<HttpRequest, LabelValue>() {
            @Override
            public void onSuccess(HttpRequest request, LabelValue result) {
                String obj = request.getTag();
                String url = "https://" + ossBucket + "." + ossHost + "/" + obj;
                LogUtil.debug("OSSService", "onSuccess:\n" + "Bucket: " + ossBucket + "\n" + "Object: " + obj + "\n" + "ETag: " + result.getValue() + "\n" + "RequestId: " + result.getRequestId() + "\n" + "url: " + url + "\n" + "Callback: " + result.getLabel());
                if (callback != null) {
                    callback.onSuccess(url);
                }
            }

            @Override
            public void onFailure(HttpRequest request, ClientException clientException, ServiceException serviceException) {
                String info = "";
                // When both exceptions are present, the service exception's text replaces the
                // client one, and the caller receives it wrapped in a RuntimeException.
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    info = clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    info = serviceException.toString();
                }
                LogUtil.debug("OSSService", info);
                if (callback != null) {
                    callback.onFailure(new RuntimeException(info));
                }
            }
        });
    }

}
