/*
 * Reads the Google Play install referrer once at startup through a process-wide singleton. init
 * connects to InstallReferrerClient; a successful connection reads and parses the referrer string.
 * If it carries a sac_iref or self_iref key and a utm_source, the referrer is reported through the
 * inherited trackEvent. Transient connection failures and disconnects retry every five seconds,
 * with a shared counter limiting how many times.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.LinkedHashMap;

final class ReferrerHelper extends BaseAttributionTracker {
    /**
     * Never reset. Both failed setups and service disconnects count against the same limit.
     */
    private short retryCount;

    private InstallReferrerClient referrerClient;

    private ReferrerHelper() {
    }

    //region Singleton
    private static final ReferrerHelper instance = new ReferrerHelper();

    static ReferrerHelper getInstance() {
        return instance;
    }
    //endregion

    private void retryConnect() {
        connect();
    }

    private void scheduleRetry() {
        // The pre-increment means connect is retried at most 4 times after the first attempt, each
        // after a 5000 ms delay.
        if (++retryCount < 5) {
            //重试
            Logger.debug("FromAPI", "Referrer:retry");
            ThreadUtils.runDelayed(this::retryConnect, 5 * 1000L);
        }
    }

    private void connect() {
        Logger.debug("FromAPI", "Referrer\uff1aconnection");
        // Each attempt builds a new client and replaces the previous reference.
        this.referrerClient = InstallReferrerClient.newBuilder(appContext).build();
        this.referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                boolean shouldRetry = false;
                String desc = "";
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        desc = "ok";
                        // Connection established
                        readInstallReferrer();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // No retry here: the Play Store on this device cannot supply a referrer.
                        desc = "FEATURE_NOT_SUPPORTED";
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        desc = "SERVICE_UNAVAILABLE";
                        shouldRetry = true;
                        // Connection couldn't be established
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                        desc = "DEVELOPER_ERROR";
                        shouldRetry = true;
                        break;
                    case -1:
                        desc = "SERVICE_DISCONNECTED";
                        shouldRetry = true;
                        break;
                }

                Logger.debug("FromAPI", "Referrer:" + desc);
                // The connection is closed after every setup result. On OK this happens only after
                // readInstallReferrer has finished its synchronous read.
                referrerClient.endConnection();
                if (shouldRetry) {
                    scheduleRetry();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Logger.debug("FromAPI", "Referrer:onInstallReferrerServiceDisconnected");
                scheduleRetry();
            }
        });
    }

    static LinkedHashMap<String, String> parseReferrer(String referrer) {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(referrer)) {
            // Picks the pair separator for the whole string. It uses "%26" when that encoded form
            // appears or when there is no "&" at all, so a single unencoded pair splits into one
            // item.
            boolean urlEncode = referrer.contains("%26") || !referrer.contains("&");
            String[] params = referrer.split(urlEncode ? "%26" : "&");


            for (String item : params) {
                // The key/value separator is also chosen by scanning the whole referrer, not the
                // current item.
                boolean encodeEq = referrer.contains("%3D") || !referrer.contains("=");
                String[] kv = item.split(encodeEq ? "%3D" : "=");
                String k;
                String v;
                // A bare key gets an empty value. String.split drops trailing empty strings, so
                // "k=" also lands here.
                if (kv.length == 1) {
                    k = kv[0];
                    v = "";
                } else if (kv.length == 2) {
                    result.put(kv[0], kv[1]);
                    continue;
                } else if (kv.length > 2) {
                    //可能参数值里面包含了=

                    StringBuilder sb = new StringBuilder();
                    // Index 0 is the key. The remaining pieces are rejoined with the separator, so
                    // "k=a=b" yields key "k" and value "a=b".
                    for (int index = 0; index < kv.length; index++) {
                        if (index > 0) {
                            //第1个是k
                            if (index > 1) {
                                sb.append(encodeEq ? "%3D" : "=");
                            }
                            sb.append(kv[index]);
                        }
                    }
                    k = kv[0];
                    v = sb.toString();
                } else {
                    // Reached when split returns no pieces, for example an item that is only a
                    // separator.
                    continue;
                }

                // A repeated key overwrites the earlier value but keeps its first position in the
                // LinkedHashMap.
                result.put(k, v);
            }

        }

        return result;
    }

    private void readInstallReferrer() {
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            String ref = response.getInstallReferrer();
            if (!TextUtils.isEmpty(ref)) {
                Logger.debug("FromAPI", "referrer:" + ref);
            }
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

            LinkedHashMap<String, String> params = parseReferrer(ref);
            // Only referrers carrying one of these two keys are tracked; all others are parsed and
            // then ignored.
            if (params.containsKey("sac_iref") || params.containsKey("self_iref")) {
                //裂变
                Logger.debug("FromAPI", "Referrer:裂变或者带量用户");

                String utm_source = params.get("utm_source");
                String campaignId = params.get("utm_campaign");

                if (!TextUtils.isEmpty(utm_source)) {
                    // The campaign and source go into the two string slots after the boolean
                    // flags, and the seventh flag is the only one set true.
                    this.trackEvent(false, false,
                            false, false, false, false, true, false, campaignId, utm_source,
                            "", "", "", "", "", "", "");
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context app) {
        super.init(app);
        connect();
    }
}
