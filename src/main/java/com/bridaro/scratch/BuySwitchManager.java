/*
 * Decides the buy switch once per install at startup and records a status code for how that ended.
 * The init method reads a persisted flag, and on any later launch it goes straight to status 0
 * with the switch disabled. On the first launch it needs a network connection, then starts a
 * 5-second timer and registers for the A/B config callback. onAbLoaded cancels that timer if it is
 * still pending and sets status 4 for a bought user whose reward switch is on; otherwise it arms a
 * second timer that ends in status 5 or 3. Status and ready can be set more than once, for example
 * 2 at five seconds and then 4.
 */
package com.bridaro.scratch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import unnamed.AbTestCallback;
import unnamed.AttributionTracker;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.ConfigCenter;
import unnamed.PreferenceStore;
import unnamed.PrefsFactory;
import unnamed.EventBuilder;
import unnamed.StatsHelper;

/**
 * status:0表示默认值；1表示当前断网；2超过5秒没有拿到数值；3超过15秒时间没有拿到数值刷新开关；4表示成功拿到值刷新开关；5表示超时但属于买量用户
 */
public class BuySwitchManager implements AbTestCallback {
    /**
     * The volatile field makes the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile BuySwitchManager sInstance;
    private boolean ready;
    private boolean buySwitchEnabled;
    private Context appContext;
    private int requestId;
    private Handler timeoutHandler;
    private boolean buySwitchRequested;
    private PreferenceStore buySwitchCache;
    private long startTime;
    private int switchStatus;

    private BuySwitchManager() {
        // A Handler built with no Looper binds to the calling thread's Looper, so the first
        // getInstance caller needs one; init replaces this Handler on the network path.
        timeoutHandler = new Handler();
    }

    public static BuySwitchManager getInstance() {
        if (sInstance == null) {
            synchronized (BuySwitchManager.class) {
                if (sInstance == null) {
                    sInstance = new BuySwitchManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBuySwitchEnabled() {
        return buySwitchEnabled;
    }

    /**
     * Status 0 is not reported. The elapsed time is capped at 15 s for the event and at 100 s for
     * the log. A later call overwrites the earlier status.
     */
    private void onStatusReady(int status) {
        if (status > 0) reportEvent("starup_enter", String.valueOf(status), "" + elapsedSeconds(15));
        this.switchStatus = status;
        ready = true;
        if (LogUtil.isEnabled()) {
            LogUtil.debug("BuySwitchMagager", "status ready--time:" + elapsedSeconds(100));
        }
    }

    public void init(int socketTimeCode, Context context) {
        if (LogUtil.isEnabled()) {
            LogUtil.debug("BuySwitchMagager", "start");
        }
        requestId = socketTimeCode;
        appContext = context.getApplicationContext();
        buySwitchCache = PrefsFactory.open(context, "system_sp");
        startTime = System.currentTimeMillis();
        buySwitchEnabled = true;
        ready = false;
        switchStatus = 0;
        // The flag marks that the first-run check has already happened, so only one launch ever
        // waits for the A/B result.
        buySwitchRequested = buySwitchCache.getBoolean("get_buy_switch", false);
        if (buySwitchRequested) {
            // buy switch already requested before
            buySwitchEnabled = false;
            onStatusReady(0);
            return;
        }
        buySwitchRequested = true;
        // The flag is saved before the network check, so an offline first launch (status 1) is
        // never retried either.
        buySwitchCache.putBoolean("get_buy_switch", true);
        reportEvent("starup_icon", "", "");
        if (!NetworkUtils.isNetworkConnected(context)) {
            onStatusReady(1);
            if (LogUtil.isEnabled()) {
                LogUtil.debug("BuySwitchMagager", "network fail：time：" + elapsedSeconds(100));
            }
            return;
        }


        // Message 99 is the 5-second A/B time limit and message 100 is the switch deadline armed
        // in onAbLoaded; both run on this Handler's Looper thread, one after another.
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 99:
                        reportEvent("starup_abtime", String.valueOf(2), "" + elapsedSeconds(5));
                        onStatusReady(2);
                        if (LogUtil.isEnabled()) {
                            LogUtil.debug("BuySwitchMagager", "get time ab fail：time：" + elapsedSeconds(100));
                        }
                        break;
                    case 100:
                        // A timeout still gives status 5 when attribution already marks the user
                        // as bought, and 3 otherwise.
                        onStatusReady(AttributionTracker.getInstance(appContext).isBuyuserFlag() ? 5 : 3);
                        if (LogUtil.isEnabled()) {
                            LogUtil.debug("BuySwitchMagager", "get switch ab fail：time：" + elapsedSeconds(100));
                        }
                        break;
                }
            }
        };
        //5s ab time limit
        timeoutHandler.sendEmptyMessageDelayed(99, 5000);
        // Registration comes after the timer, so a result that arrives at once still finds message
        // 99 pending and reports it as on time.
        ConfigCenter.getInstance().addCallback(requestId, this, true);
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    //判断网络是否有链接
    public boolean showBuyDialog(Activity activity) {
        // Returns true only when it has shown the offline dialog.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            BuySwitchDialog buySwitchDialog = new BuySwitchDialog(activity);
            buySwitchDialog.show();
            return true;
        }
        return false;
    }

    private void reportEvent(String event, String key1, String key2) {
        if (TextUtils.isEmpty(event)) return;
        EventBuilder config = StatsHelper.getNamedConfig(event);
        // Empty values are left out of the event instead of being sent as blanks.
        if (!TextUtils.isEmpty(key1)) config.put("eb_key1", key1);
        if (!TextUtils.isEmpty(key2)) config.put("eb_key2", key2);
        config.send();
    }

    private int elapsedSeconds(int limitSeconds) {
        // Whole seconds plus one, then capped: 4200 ms gives 4 + 1 = 5, and 20000 ms gives 21,
        // which a limit of 15 cuts to 15.
        int v = (int) Math.abs(System.currentTimeMillis() - startTime) / 1000 + 1;
        return Math.min(v, limitSeconds);
    }

    @Override
    public void onAbLoaded(int socketTimeCode, boolean isSuccess) {
        // The model is looked up by the requestId saved in init, and neither argument is read; a
        // null model leaves any timers running.
        AbSwitchConfig ab = ConfigCenter.getInstance().getModel(requestId, AbSwitchConfig.class);
        if (ab != null) {
            if (LogUtil.isEnabled()) {
                LogUtil.debug("BuySwitchMagager", "ab onSuccess：time：" + elapsedSeconds(100) + "--content:" + ab.toString()
                        + "--isbuy:" + AttributionTracker.getInstance(appContext).isBuyuserFlag() + "--mediasource:" + AttributionTracker.getInstance(appContext).getMediaSource() + "--compaign:" + AttributionTracker.getInstance(appContext).getCampaign());
            }
            // A pending message 99 means the result arrived within 5 s, so the timer is cancelled
            // and status 1 of the timing event is sent.
            if (timeoutHandler.hasMessages(99)) {
                //重置超时后继续检测
                timeoutHandler.removeMessages(99);
                reportEvent("starup_abtime", String.valueOf(1), "" + elapsedSeconds(5));
                if (LogUtil.isEnabled()) {
                    LogUtil.debug("BuySwitchMagager", "get time ab success：time：" + elapsedSeconds(100));
                }
            }
            if (AttributionTracker.getInstance(appContext).isBuyuserFlag() && ab.isRewardSwitchOn()) {
                timeoutHandler.removeMessages(100);
                onStatusReady(4);
                if (LogUtil.isEnabled()) {
                    LogUtil.debug("BuySwitchMagager", "get switch ab success：time：" + elapsedSeconds(100));
                }
            } else if (!timeoutHandler.hasMessages(100)) {
                //获取ab完成，且不符合要求
                long delayMillis = Math.min(15000, ab.getLoadTime() * 1000);
                timeoutHandler.sendEmptyMessageDelayed(100, delayMillis);
            }
        }
    }
}
