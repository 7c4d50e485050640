/*
 * Stand-in for the AppsFlyer SDK (its POM does not resolve). Off a device there is no attribution
 * server: it keeps its key and user ids, and reports no conversion.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;
    private String customerUserId;
    private String uid;
    private boolean collectImei = true;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        return this;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
        }
        return uid;
    }

    public void startTracking(Application application, String key) {
        devKey = key;
    }

    public void startTracking(Application application) {
    }

    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }
}
