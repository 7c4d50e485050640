/*
 * Holds app-wide ranking helpers behind a lazily created singleton: the api object, the login and
 * location helpers, a screen helper and the Facebook page id read from the "client" JSON through
 * JsonResourceCache. Static sendEmail and instance openFacebookPage build intents from that JSON
 * and launch them with FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start them.
 */
package com.calrero.rank;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorrabex.coinbill.provider.CoinBillProvider;
import com.calrero.rank.utils.LocaleUtils;

import org.json.JSONObject;

import unnamed.AppNames;
import unnamed.FacebookLoginHelper;
import unnamed.LocationHelper;
import unnamed.JsonResourceCache;

public class RankManager {
    public static String TAG = "RankAPI";
    private Context appContext;
    private FacebookLoginHelper userStore;
    private static boolean initialized = false;
    private LocationHelper locationHelper;
    /**
     * Null when the client JSON cannot be loaded and empty when it lacks facebook_id. In either
     * case openFacebookPage opens nothing and returns false.
     */
    private String facebookId;
    private static volatile RankManager instance;
    /**
     * Stored for callers through getCallback; this class never invokes it.
     */
    private RankCallback callback;
    private unnamed.RankManager api;
    private final ScreenHelper screenHelper = new ScreenHelper();

    private RankManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity passed
        // in.
        this.appContext = context.getApplicationContext();
        this.api = unnamed.RankManager.getInstance(this.appContext);
        this.userStore = FacebookLoginHelper.getInstance(this.appContext);
        this.locationHelper = LocationHelper.create(this.appContext);
        JSONObject object = JsonResourceCache.loadJson(this.appContext, "client");
        if (object != null)
            facebookId = object.optString("facebook_id");
        initialized = true;
    }

    public static void sendEmail(Context context) {
        String toAddress;
        String subject;
        JSONObject object = JsonResourceCache.loadJson(context, "client");
        if (object != null)
            toAddress = object.optString("mail");
        else
            toAddress = null;
        // With no mail address configured, no chooser is shown at all.
        if (TextUtils.isEmpty(toAddress))
            return;
        // The subject is the fixed prefix plus the app's label string resolved through
        // LocaleUtils.
        subject = "Leadrboard_" + LocaleUtils.getString(context, context.getApplicationInfo().labelRes);
        try {
            Intent localIntent = new Intent(Intent.ACTION_SEND);
            localIntent.setType("message/rfc822");
            localIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { toAddress });
            localIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            localIntent.putExtra(Intent.EXTRA_TEXT, "");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any throwable from building or starting the chooser is printed and swallowed.
            context.startActivity(Intent.createChooser(localIntent, "Select email application."));
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * The first call builds the instance from CoinBillProvider's application context. Once it is
     * assigned, later calls return that instance.
     */
    public static RankManager getInstance() {
        // Double-checked locking. The volatile field lets this unlocked read see a fully built
        // instance, and the second check inside the lock stops two racing threads from each
        // building one.
        if (instance != null)
            return instance;

        synchronized (RankManager.class) {
            if (instance == null)
                instance = new RankManager(CoinBillProvider.getAppContext());
        }
        return instance;
    }

    public RankCallback getCallback() {
        return this.callback;
    }

    public LocationHelper getLocationHelper() {
        return locationHelper;
    }

    public FacebookLoginHelper getUserStore() {
        return userStore;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setCallback(RankCallback paramRankCallback) {
        this.callback = paramRankCallback;
    }

    // Opens the page in the Facebook app if installed, otherwise in the browser.
    public synchronized boolean openFacebookPage(Context context) {
        // The app link is tried first, and only when the Facebook app is installed. If starting it
        // throws, control falls through to the web URL below.
        if (AppNames.isAppInstalled(context, "com.facebook.katana") && !TextUtils.isEmpty(facebookId)) {
            try {
                String url = "fb://page/" + facebookId;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(facebookId)) {
            try {
                String url = "https://www.facebook.com/" + facebookId;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return true;
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

        // Reached when the id is empty or both launches threw.
        return false;
    }

    public ScreenHelper getScreenHelper() {
        return screenHelper;
    }

    public unnamed.RankManager getApi() {
        return api;
    }

    public static interface RankCallback {
        public void onDone();
        public void onProgress(float progress);
    }
}
