/*
 * Connects the game to the Android host: the game calls the bridge methods to load and show ads at
 * numbered positions, send analytics events, open pages and dialogs, and read cached state, and
 * results come back through the AdEventListener set by bindScene. Work that touches the activity
 * is posted to the UI thread, and most such paths first check that the activity is present and not
 * finishing. initGame must run first: it stamps startTime, sets initialized and creates the ad
 * listeners that trackEvent, save and showVideoAd attach. pauseGame then refreshes the cached
 * network and time flags in paramMap and calls reset, which rebuilds abConfig from the config
 * center and hands it to the game.
 */
package com.bridaro.scratch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.utils.ObjectMap;
import com.daily.scratch.game.R;
import com.calrero.rank.RankManager;
import com.bridaro.scratch.multilan.LanguageManager;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AbTestCallback;
import unnamed.AdErrorCode;
import unnamed.AdEventListener;
import unnamed.AdIdHelper;
import unnamed.AdManager2;
import unnamed.AppConfig;
import unnamed.AdRequestBuilder;
import unnamed.AppConfig;
import unnamed.AdCache;
import unnamed.ConfigCenter;
import unnamed.DebugLog;
import unnamed.EventBuilder;
import unnamed.GameBridge;
import unnamed.GameConfig;
import unnamed.NetworkUtils;
import unnamed.ObbConfigReader;
import unnamed.Request2;
import unnamed.ServerClock;
import unnamed.SessionDefaults;
import unnamed.SessionListener;
import unnamed.StatsHelper;
import unnamed.TimeFormatter;
import unnamed.ValueHolder;

/**
 * 游戏与平台之间的桥接，负责广告、事件上报和游戏生命周期
 */
public class GameAdManager implements GameBridge {

    final String TAG = GameAdManager.class.getName();
    /**
     * Used for UI-thread posting, intents, dialogs and the ad container adRoot; when it is null or
     * finishing, most bridge calls return without doing anything.
     */
    AppActivity activity;
    /**
     * 游戏状态标志集合
     */
    private final ObjectMap<String, Boolean> flags = new ObjectMap<>();
    /**
     * 游戏参数存储
     */
    private final ObjectMap<String,Object> paramMap = new ObjectMap<>();
    /**
     * 已缓存的广告位ID列表
     */
    private ArrayList<Integer> positionIds = new ArrayList<>();
    /**
     * Written only by bindScene. Readers copy it into a local before the null check, so the
     * reference that passed the check is the one that gets called.
     */
    public AdEventListener gameCallback;
    /** AB测试配置ID */
    private int serverId;
    /** A/B测试常规开关是否启用 */
    private boolean abNormalEnabled;
    /**
     * The same object is reused on every reset and passed to the game each time. reset overwrites
     * only some of its fields per call, so any field it skips keeps what an earlier reset stored.
     */
    GameConfig abConfig = new GameConfig();
    /** 游戏启动时间戳(秒) */
    private long startTime;
    /** 初始化完成标志 */
    private boolean initialized;
    /** 游戏已启动标志 */
    private boolean gameStarted;
    /** 启动日志已上报标志 */
    private boolean startupLogged;
    /** 激励视频广告位ID */
    private int videoPositionId;
    /** AB测试配置回调 */
    private AbTestCallback abTestCallback;
    /** 激励视频回调监听 */
    private SessionListener rewardedVideoListener;
    /** 插屏广告回调监听 */
    private SessionListener fullAdListener;
    /** 开屏广告回调监听 */
    private SessionListener openAdListener;
    /** 广告位1回调监听 */
    private SessionListener splashAdListener;

    /**
     * 构造函数，初始化游戏标志和游戏参数
     */
    public GameAdManager(AppActivity activity) {
        // The flags are read once here, so getFlag returns their construction-time values.
        // paramMap gets its first isNetworkOK here, which lets isMuted answer before initGame;
        // isTimeOk is not stored until later.
        this.activity = activity;
        // 初始化各种游戏标志
        this.flags.put("testmode",ObbConfigReader.getBoolean("testmode"));
        this.flags.put("skipguide",ObbConfigReader.getBoolean("skipguide"));
        this.flags.put("isLog", DebugLog.isEnabled());

        // 初始化参数
        this.paramMap.put("isNetworkOK",NetworkUtils.isNetworkConnected(this.activity));
        // The saved language is replaced by the locale language of a non-empty LanguageManager
        // setting. For example, saved "en" with a setting whose locale language is "es" applies
        // "es" and stores "es" in paramMap.
        String language = LanguageManager.getSavedLanguage(activity);
        LanguageManager.Setting setting = LanguageManager.getInstance().getSetting();
        if (setting != null && !setting.isEmpty()) {//多语言设置
            language = setting.getLocale().getLanguage();
        }
        LanguageManager.getInstance().setLanguage(this.activity, language);
        this.paramMap.put("language",language);
        // serverId is the makeMoneySwitchId switch value at construction. setupInterceptAb and
        // releaseAds act on it only when it is positive.
        this.serverId = ConfigCenter.getInstance().getSwitchValue(AppConfig.SwitchKeys.makeMoneySwitchId);
    }


    /**
     * 检查Activity是否有效
     */
    private boolean isActivityValid() {
        // Callers check this both before posting and again inside the posted task, because the
        // activity can start finishing between posting and running.
        if(activity != null && !activity.isFinishing()){
            return true;
        }
        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "checkActivity false");
        }
        return false;
    }


    /**
     * 移除所有广告回调监听
     */
    public void releaseAds() {
        // 移除插屏广告监听
        if(positionIds.size() > 0) {
            // positionIds holds every position that trackEvent attached fullAdListener to, so this
            // loop detaches it from each of them. The other three listeners are then detached from
            // their fixed positions 8, 2 and 1.
            for(int i = 0; i < positionIds.size(); i++) {
                int adPositionId = positionIds.get(i);
                AdManager2.getInstance().removeListener(adPositionId,fullAdListener);
            }
        }
        // 移除开屏、激励视频和广告位1的监听
        AdManager2.getInstance().removeListener(8,openAdListener);
        AdManager2.getInstance().removeListener(2,rewardedVideoListener);
        AdManager2.getInstance().removeListener(1,splashAdListener);

        // 移除AB测试监听
        if(serverId>0){
            // The intercept callback is only registered when serverId is positive, so the same
            // test guards its removal.
            ConfigCenter.getInstance().removeCallback(serverId,abTestCallback);
        }
    }

    /**
     * 初始化游戏，设置广告回调
     */
    public void initGame(){
        // startTime and initialized must be set before pauseGame. pauseGame does nothing while
        // initialized is false, and the startup event in reset measures its cost from startTime.
        startTime = currentTimeSeconds();
        initialized = true;
        pauseGame();

        onInitDone();
        if (DebugLog.isEnabled()) {
            Log.d(TAG, "init > time:" + startTime);
        }

        // The switch value is read again here rather than taken from serverId.
        BuySwitchManager.getInstance().init(ConfigCenter.getInstance().getSwitchValue(AppConfig.SwitchKeys.makeMoneySwitchId),activity);

        // 激励视频广告回调
        rewardedVideoListener = new SessionListener() {
            // Reward notification: the game learns that the video finished through onError with
            // the message "finish" and videoPositionId. The field is read when the callback fires,
            // so it holds the position from the most recent showVideoAd call.
            @Override
            public void onUpdatedWith(AdCache session, ValueHolder value) {
                if(gameCallback != null) {
                    if (DebugLog.isEnabled()) {
                        Log.d(TAG, "onRewarded video");
                    }
                    // The outer check reads the field and the inner one reads this local copy, so
                    // the call uses the same reference that was checked.
                    AdEventListener gameCallBack = gameCallback;
                    if(gameCallBack != null) {
                        gameCallBack.onError(videoPositionId,"finish");
                    }
                }
            }

            // This and the other listener callbacks below that do not log forward to a
            // SessionDefaults helper, passing the listener itself together with the session, value
            // or error.
            @Override
            public void onShown(AdCache session) {
                SessionDefaults.onCancelled(this,session);
            }

            @Override
            public void onClosed(AdCache session) {
                SessionDefaults.onClosed(this,session);
            }

            @Override
            public void onUpdated(AdCache session) {
                SessionDefaults.onShown(this,session);
            }

            @Override
            public void onError(AdErrorCode error) {
                SessionDefaults.onError(this,error);
            }

            @Override
            public void onCancelled(AdCache session) {
                SessionDefaults.onUpdated(this,session);
            }
        };

        // 插屏广告回调
        fullAdListener = new SessionListener() {
            // On show, this listener only writes a debug log. The ad is attached to it in
            // trackEvent.
            @Override
            public void onShown(AdCache session) {
                if (DebugLog.isEnabled()) {
                    Log.d(TAG, "onAdShowed FullAd");
                }
            }

            @Override
            public void onClosed(AdCache session) {
                SessionDefaults.onClosed(this,session);
            }

            @Override
            public void onUpdated(AdCache session) {
                SessionDefaults.onShown(this,session);
            }

            @Override
            public void onUpdatedWith(AdCache session, ValueHolder value) {
                SessionDefaults.onUpdatedWith(this,session,value);
            }

            @Override
            public void onError(AdErrorCode error) {
                SessionDefaults.onError(this,error);
            }

            @Override
            public void onCancelled(AdCache session) {
                SessionDefaults.onUpdated(this,session);
            }
        };

        // 广告位1回调
        splashAdListener = new SessionListener() {
            @Override
            public void onCancelled(AdCache session) {
                final AppActivity mActivity = activity;
                if (mActivity == null || mActivity.adRoot == null) {
                    return;
                }
                mActivity.isFinishing();
            }

            @Override
            public void onShown(AdCache session) {
                SessionDefaults.onCancelled(this,session);
            }

            @Override
            public void onClosed(AdCache session) {
                SessionDefaults.onClosed(this,session);
            }

            @Override
            public void onUpdated(AdCache session) {
                SessionDefaults.onShown(this,session);
            }

            @Override
            public void onUpdatedWith(AdCache session, ValueHolder value) {
                SessionDefaults.onUpdatedWith(this,session,value);
            }

            @Override
            public void onError(AdErrorCode error) {
                SessionDefaults.onError(this,error);
            }
        };

        // 开屏广告回调
        openAdListener = new SessionListener() {
            // On show, the open-ad listener only writes a debug log. save attaches it before
            // preparing position 8.
            @Override
            public void onShown(AdCache session) {
                if (DebugLog.isEnabled()) {
                    Log.d(TAG, "onAdShowed OpenAd");
                }
            }

            @Override
            public void onClosed(AdCache session) {
                SessionDefaults.onClosed(this,session);
            }

            @Override
            public void onUpdated(AdCache session) {
                SessionDefaults.onShown(this,session);
            }

            @Override
            public void onUpdatedWith(AdCache session, ValueHolder value) {
                SessionDefaults.onUpdatedWith(this,session,value);
            }

            @Override
            public void onError(AdErrorCode error) {
                SessionDefaults.onError(this,error);
            }

            @Override
            public void onCancelled(AdCache session) {
                SessionDefaults.onUpdated(this,session);
            }
        };
    }

    /**
     * Forwards loading progress to the game; it is dropped when no callback is bound.
     */
    public void onProgress(float progress){
        AdEventListener callBack = gameCallback;
        if(callBack !=null){
            callBack.onProgress(progress);
        }
    }

    private void onInitDone() {
    }

    /**
     * Uses integer division, so the fraction is cut off. For example, 12,345 ms gives 12.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis()/1000;
    }

    @Override
    public void pauseGame() {
        // Both cached flags are refreshed only after initGame; until then isTimeOk is absent.
        if(initialized){
            // Each run overwrites isNetworkOK. It also stores checkTimeCorrect's result as
            // isTimeOk, which isReady and checkAndLoginFacebook then read.
            runOnUi(()->{
                paramMap.put("isNetworkOK", NetworkUtils.isNetworkConnected(activity));
                if(initialized){
                    paramMap.put("isTimeOk", checkTimeCorrect());
                }
            });
            // The game polls here (every 6.6 s): the account and A/B values go back through reset.
            reset();
        }
    }

    @Override
    public void loadOpenAd() {
        if(!isActivityValid()){
            return;
        }
        // Only loads position 8. save later prepares the same position into adRoot with
        // openAdListener attached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "loadOpenAd :8");
                }
                AdManager2.getInstance().getAd(8).load();
            }
        });
    }

    /**
     * The game's ready signal reaches it as onShown on the bound callback.
     */
    public void onGameReady() {
        AdEventListener callBack = gameCallback;
        if(callBack !=null) {
            callBack.onShown();
        }
    }


    public void checkAndLoginFacebook() {
        // The checks run in order: first network, then isReady. Each failure shows its own string
        // resource, fd or fe, and login runs only when both pass. Because isTimeOk appears only
        // after pauseGame's posted task has run, a call before that shows the fe toast.
        runOnUi(() -> {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                Toast.makeText(activity, R.string.fd, Toast.LENGTH_SHORT).show();
                return;
            }
            if(!isReady()){
                Toast.makeText(activity, R.string.fe, Toast.LENGTH_SHORT).show();
                return;
            }
            RankManager.getInstance().getUserStore().login(activity);
        });
    }


    public void findSplashLayout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AppActivity mActivity = activity;
                if (mActivity == null) {
                    return;
                }
                final FrameLayout mSplashAdLayout = mActivity.adRoot;
            }
        });
    }

    /**
     * 配置拦截AB测试，解析配置并决定是否显示拦截弹窗
     */
    public void setupInterceptAb() {
        // Any earlier callback is removed first, so repeated calls, one per clearCache, leave a
        // single callback registered under serverId.
        DebugLog.debug("AppActivity","IntecepServerId = " + serverId);
        if(serverId > 0) {
            if(abTestCallback != null){
                ConfigCenter.getInstance().removeCallback(this.serverId, abTestCallback);
            }
            // Each time it runs, the callback fetches the RewardSwitchConfig model by the field
            // this.serverId. A missing model is only logged, and a model without JSON does
            // nothing.
            abTestCallback = (serverId, isJson) -> {
                RewardSwitchConfig rewardConfig = ConfigCenter.getInstance().getModel(this.serverId, RewardSwitchConfig.class);
                // 解析AB测试配置JSON
                if(rewardConfig != null) {
                    JSONObject jsonObj = rewardConfig.getJson();
                    if(jsonObj!= null) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.debug("AppActivity", jsonObj.toString());
                        }
                        // 检查拒绝开关
                        int refuseSwitch = jsonObj.optInt("refuse_switch",0);
                        // Missing keys default to 0. With {"refuse_switch":1} the dialog always
                        // shows. With {"refuse_switch":0,"vpn_refuse_switch":1} it shows only when
                        // a proxy is set or a VPN is active, and with both keys 0 it never shows.
                        if(refuseSwitch == 1) {
                            if (DebugLog.isEnabled()) {
                                DebugLog.debug("AppActivity","屏蔽关，弹拦截弹框");
                            }
                            showInterceptDialog();
                        } else {
                            // VPN/代理用户特殊处理
                            if(NetworkUtils.isProxySet(activity.getApplicationContext()) || NetworkUtils.isVpnActive()) {
                                if (DebugLog.isEnabled()) {
                                    DebugLog.debug("AppActivity", "vpn或者代理用户，需要再次判断开关");
                                }
                                // This second switch is consulted only for proxy or VPN users
                                // whose refuse_switch is not 1.
                                int refuse_switch = jsonObj.optInt("vpn_refuse_switch", 0);
                                if (refuse_switch == 1) {
                                    if (DebugLog.isEnabled()) {
                                        DebugLog.debug("AppActivity", "vpn或者代理用户-屏蔽关，弹拦截弹框");
                                    }
                                    showInterceptDialog();
                                }
                            }
                        }
                    }
                }else{
                    DebugLog.debug("AppActivity","Intecep AB Failed !");
                }
            };
            ConfigCenter.getInstance().addCallback(this.serverId, abTestCallback, true);
        }
    }

    private void showInterceptDialog() {
        // The passInt OBB flag suppresses the dialog before anything is posted.
        if(ObbConfigReader.getBoolean("passInt")){
            DebugLog.debug("AppActivity","拦截弹窗 过滤模式");
            return;
        }
        runOnUi(()-> {
            // The finishing state is checked again on the UI thread because the task can run after
            // the activity has begun to finish.
            if(!activity.isFinishing()) {
                FeedbackDialog dialog = new FeedbackDialog(activity);
                dialog.show();
            }
        });
    }

    @Override
    public ObjectMap<String, Object> getExtras() {
        // Returns the live map rather than a copy made here, so the game sees later isNetworkOK
        // and isTimeOk updates without calling again.
        return paramMap;
    }

    @Override
    public void preloadVideoAd() {
        // Only a null activity stops this call. It loads position 2, the same position showVideoAd
        // shows from.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequestBuilder ir = AdManager2.getInstance().getAd(2);
                ir.setActivity(activity);
                ir.load();
            }
        });
    }

    @Override
    public void setSize(int positionId, int size) {
        // Loads the ad at positionId so that a later trackEvent for that position has one to show.
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "loadFullAd :" + positionId);
                }
                AdRequestBuilder ir = AdManager2.getInstance().getAd(positionId);
                ir.load();
            }
        });
    }


    @Override
    public void sendMessage(String url) {
        // The head icon is fetched from the rank API's image source together with url. The
        // callback checks the activity again because it can arrive after the activity finished.
        // The game is then told through onClosed, whatever the success value is.
        runOnUi(() -> HeadIconDownloader.getInstance().downloadHeadIcon(activity, RankManager.getInstance().getApi().getFacebookImage(), url, success -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if(gameCallback!=null) {
                gameCallback.onClosed();
            }
        }));
    }


    @Override
    public void openPage(AdType adType, String webUrl,ObjectMap<String, String> objectMap) {
        // The request method is the ad type's code as a string, so code 3 becomes "3", and webUrl
        // is the body. If copying the headers throws, the trace is printed and the request is
        // still reported with the headers added so far.
        Request2.RequestBuilder rq2 = new Request2.RequestBuilder(null);
        rq2.method("" + adType.code);
        rq2.body(webUrl);
        if(objectMap != null){
            try {
                if (!objectMap.isEmpty()) {
                    ObjectMap.Entries<String, String> entries = objectMap.entries();
                    for (ObjectMap.Entry<String, String> entry : entries) {
                        rq2.header(entry.key, entry.value);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        StatsHelper.reportEvent(2,rq2.build());
    }

    public static String getAppVersion(Context context) {
        // Produces name and code joined by an underscore. For example, versionName "1.4" and
        // versionCode 14 give "1.4_14". Any exception leaves "unknown".
        String verName = "unknown";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);

            if(info!=null) {
                verName = info.versionName + "_" + info.versionCode;
            }
        } catch (Exception e) {
        }
        return verName;
    }

    public static String getAppName(Context context) {
        // Returns the application label, or an empty string when the package lookup fails.
        String pkgName = context.getPackageName();
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0).applicationInfo
                    .loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void sendFeedbackEmail() {
        // The address is read before the validity check and captured in a final local for the
        // posted task.
        JSONObject appConfig = AppConfig.loadAppConfig(activity);
        final String feedbackEmail = appConfig.optString(AppConfig.Urls.feedbackEmail);
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            // Any Throwable while building or starting the chooser is swallowed, so a failure
            // shows nothing to the user.
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 MIME type restricts the chooser to apps that handle email.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{feedbackEmail});

                String model = Build.MODEL;
                // TextUtils.isEmpty also treats null as empty, so a null model adds nothing to the
                // subject instead of the text "null".
                if (TextUtils.isEmpty(model)) {
                    model = "";
                }
                // The app name and version are joined with no separator. For example, name
                // "Scratch" with version "1.4_14" starts the subject "Feedback_Scratch1.4_14_",
                // followed by the model, stable id, target SDK and the formatted day.
                String subject = "Feedback_" + getAppName(activity) + getAppVersion(activity) + "_" + model + "_" + AdIdHelper.getStableId(activity) + "_" + activity.getApplicationInfo().targetSdkVersion + "_day" + TimeFormatter.formatDay(activity,System.currentTimeMillis()) ;

                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivity(Intent.createChooser(intent,
                        "Selectemailapplication."));
            }catch (Throwable t){
            }
        });
    }


    @Override
    public boolean isReady() {
        // isTimeOk is stored only by the task that pauseGame posts after initGame, so this is false
        // until that task has run.
        if(paramMap.containsKey("isTimeOk")){
            return (Boolean) paramMap.get("isTimeOk");
        }
        return false;
    }

    @Override
    public boolean isMuted() {
        // Reports the cached network state rather than querying it. The value comes from the
        // constructor at first and then from each pauseGame refresh after initGame.
        if(paramMap.containsKey("isNetworkOK")){
            return (Boolean) paramMap.get("isNetworkOK");
        }
        return false;
    }

    @Override
    public void showLoading() {
        // Opens the privacy URL from the app config with ACTION_VIEW. If no activity can open it,
        // the exception is only printed.
        runOnUi(()->{
            JSONObject appConfig = AppConfig.loadAppConfig(activity);
            final String privacyUrl = appConfig.optString(AppConfig.Urls.privacyUrl);
            Uri uri = Uri.parse(privacyUrl);
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(uri);
            try {
                activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showReward(int requestMethod, String body, int value1, int value2) {
        if(DebugLog.isEnabled()) {
            DebugLog.debug("logEvent", "log:" + requestMethod + "," + body + "," + value1+ "," + value2);
        }
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            // 512 builds the event with StatsHelper.getConfig and 513 with getNamedConfig. Any
            // other requestMethod posts a task that sends nothing. value1 and value2 go under
            // eb_key1 and eb_key2.
            if(requestMethod == 512){
                EventBuilder eb = StatsHelper.getConfig(body);
                eb.put("eb_key1",value1);
                eb.put("eb_key2",value2);
                eb.send();
            }else if(requestMethod == 513){
                EventBuilder eb = StatsHelper.getNamedConfig(body);
                eb.put("eb_key1",value1);
                eb.put("eb_key2",value2);
                eb.send();
            }
        });
    }

    @Override
    public void showDialog(int requestMethod, String body, int value1) {
        if(DebugLog.isEnabled()) {
            DebugLog.debug("logEvent", "log:" + requestMethod + "," + body + "," + value1);
        }
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            // Same 512/513 routing as showReward, with only value1 under eb_key1.
            if(requestMethod == 512){
                EventBuilder eb = StatsHelper.getConfig(body);
                eb.put("eb_key1",value1);
                eb.send();
            }else if(requestMethod == 513){
                EventBuilder eb = StatsHelper.getNamedConfig(body);
                eb.put("eb_key1",value1);
                eb.send();
            }
        });
    }

    @Override
    public void showToast(int requestMethod, String body) {
        if(DebugLog.isEnabled()) {
            DebugLog.debug("logEvent", "log:" + requestMethod + "," + body);
        }
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            // Same 512/513 routing, with no extra values: the event carries only what the builder
            // for body adds.
            if(requestMethod == 512){
                EventBuilder eb = StatsHelper.getConfig(body);
                eb.send();
            }else if(requestMethod == 513){
                EventBuilder eb = StatsHelper.getNamedConfig(body);
                eb.send();
            }
        });
    }

    @Override
    public void trackEvent(int positionId, int requestMethod, String body,ObjectMap<String, String> objectMap) {
        // The position is recorded before the validity check, and contains prevents duplicates. As
        // a result, releaseAds detaches fullAdListener even from a position whose show was skipped
        // here.
        if(!positionIds.contains(positionId)) {
            this.positionIds.add(positionId);
        }
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "showFullAd :" + positionId);
                }
                // The request method is the number as a string, so 7 becomes "7". The body and the
                // map's key/value pairs become its body and headers, and the built request is
                // converted by StatsHelper.toParams into the ad extras.
                Request2.RequestBuilder rq2 = new Request2.RequestBuilder(null);
                rq2.method(""+requestMethod);
                rq2.body(body);
                try {
                    if (objectMap != null && !objectMap.isEmpty()) {
                        ObjectMap.Entries<String, String> entries = objectMap.entries();
                        for (ObjectMap.Entry<String, String> entry : entries) {
                            rq2.header(entry.key, entry.value);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This configures the ad at that position with fullAdListener and parameters and
                // shows its loaded ad, if the position's limits allow one now.
                AdRequestBuilder ir = AdManager2.getInstance().getAd(positionId);
                ir.addListener(fullAdListener);
                ir.setActivity(activity);
                ir.prepareWithExtras(StatsHelper.toParams(rq2.build()));
            }
        });
    }

    @Override
    public void showPanel(int requestMethod, String body, ObjectMap<String, Object> objectMap) {
        if(DebugLog.isEnabled()) {
            DebugLog.debug("logEvent", "log:" + requestMethod + "," + body + "(" + objectMap+ ")");
        }
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            // The map entries are the only event values here. A null map sends the event with
            // whatever the builder for body holds.
            if(requestMethod == 512){
                EventBuilder eb = StatsHelper.getConfig(body);
                if(objectMap != null) {
                    ObjectMap.Entries<String, Object> entries = objectMap.entries();
                    for (ObjectMap.Entry<String, Object> entry : entries) {
                        eb.put(entry.key, entry.value);
                    }
                }
                eb.send();
            }else if(requestMethod == 513){
                EventBuilder eb = StatsHelper.getNamedConfig(body);
                if(objectMap != null) {
                    ObjectMap.Entries<String, Object> entries = objectMap.entries();
                    for(ObjectMap.Entry<String, Object> entry : entries) {
                        eb.put(entry.key,entry.value);
                    }
                }
                eb.send();
            }
        });
    }

    @Override
    public void showPopup(int requestMethod, String body, int value1, ObjectMap<String, Object> objectMap) {
        if(DebugLog.isEnabled()) {
            DebugLog.debug("logEvent", "log:" + requestMethod + "," + body + "," + value1+ "(" + objectMap+ ")");
        }
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            // value1 is put under eb_key1 first, and the map entries are put after it.
            if(requestMethod == 512){
                EventBuilder eb = StatsHelper.getConfig(body);
                eb.put("eb_key1",value1);
                if(objectMap != null) {
                    ObjectMap.Entries<String, Object> entries = objectMap.entries();
                    for (ObjectMap.Entry<String, Object> entry : entries) {
                        eb.put(entry.key, entry.value);
                    }
                }
                eb.send();
            }else if(requestMethod == 513){
                EventBuilder eb = StatsHelper.getNamedConfig(body);
                eb.put("eb_key1",value1);
                if(objectMap != null) {
                    ObjectMap.Entries<String, Object> entries = objectMap.entries();
                    for (ObjectMap.Entry<String, Object> entry : entries) {
                        eb.put(entry.key, entry.value);
                    }
                }
                eb.send();
            }
        });
    }

    @Override
    public void showRewardWithData(int requestMethod, String body, int value1, int value2, ObjectMap<String, Object> objectMap) {
        if(DebugLog.isEnabled()) {
            DebugLog.debug("logEvent", "log:" + requestMethod + "," + body + "," + value1+ "," + value2+ "(" + objectMap+ ")");
        }
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            // eb_key1 and eb_key2 are put first, and the map entries are put after them, in the
            // same way for both routes.
            if(requestMethod == 512){
                EventBuilder eb = StatsHelper.getConfig(body);
                eb.put("eb_key1",value1);
                eb.put("eb_key2",value2);
                if(objectMap != null) {
                    ObjectMap.Entries<String, Object> entries = objectMap.entries();
                    for (ObjectMap.Entry<String, Object> entry : entries) {
                        eb.put(entry.key, entry.value);
                    }
                }
                eb.send();
            }else if(requestMethod == 513){
                EventBuilder eb = StatsHelper.getNamedConfig(body);
                eb.put("eb_key1",value1);
                eb.put("eb_key2",value2);
                if(objectMap != null) {
                    ObjectMap.Entries<String, Object> entries = objectMap.entries();
                    for (ObjectMap.Entry<String, Object> entry : entries) {
                        eb.put(entry.key, entry.value);
                    }
                }
                eb.send();
            }
        });
    }

    @Override
    public void bindScene(AdEventListener listener) {
        // Replaces any earlier listener; passing null stops every later callback to the game.
        gameCallback = listener;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * The game's log out: the rank add-on signs the Facebook user out and clears it.
     */
    @Override
    public void clearUser() {
        runOnUi(() -> RankManager.getInstance().getUserStore().logout());
    }


    @Override
    public void openShop() {
        sendFeedbackEmail();
    }

    public void setDebugMode(boolean enabled) {

    }

    @Override
    public boolean getFlag(String key, boolean defaultValue) {
        // Returns the stored flag even when it is false. For example, getFlag("skipguide", true)
        // gives the stored value, and only a key outside the three set in the constructor returns
        // defaultValue.
        if(flags.containsKey(key)){
            return flags.get(key);
        }
        return defaultValue;
    }

    @Override
    public void restart() {
        // Builds the same feedback mail as sendFeedbackEmail; only the chooser title differs.
        JSONObject appConfig = AppConfig.loadAppConfig(activity);
        final String feedbackEmail = appConfig.optString(AppConfig.Urls.feedbackEmail);
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{feedbackEmail});

                String model = Build.MODEL;
                if (TextUtils.isEmpty(model)) {
                    model = "";
                }
                String subject = "Feedback_" + getAppName(activity) + getAppVersion(activity) + "_" + model + "_" + AdIdHelper.getStableId(activity) + "_" + activity.getApplicationInfo().targetSdkVersion + "_day" + TimeFormatter.formatDay(activity,System.currentTimeMillis()) ;

                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivity(Intent.createChooser(intent,
                        "Select email application."));
            }catch (Throwable t){
            }
        });
    }

    @Override
    public void init() {
        // The game's init entry point starts the network and time checks and then the Facebook
        // login.
        DebugLog.info(TAG, "fbLogin :");
        checkAndLoginFacebook();
    }

    @Override
    public void saveProgress(String fbPreferencesName, long facebookId, long headIconUrl) {
    }

    @Override
    public void save() {
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "showOpenAd :" + 8);
                }
                // Shows the open ad at position 8 inside adRoot at index 0. The request carries
                // only method "101" and no body. It returns early with a log line when adRoot has
                // not been set.
                int adPositionId = 8;
                final AppActivity mActivity = activity;
                if(mActivity.adRoot == null){
                    DebugLog.info(TAG, "showOpenAd :" + "mActivity.mSplashAdLayout == null");
                    return;
                }
                Request2.RequestBuilder rq2 = new Request2.RequestBuilder(null);
                rq2.method("101");
                Request2 t = rq2.build();
                AdRequestBuilder ir = AdManager2.getInstance().getAd(adPositionId);
                ir.addListener(openAdListener);
                ir.setActivity(activity);
                ir.setContainer(mActivity.adRoot,0);
                ir.prepareWithExtras(StatsHelper.toParams(t));
            }
        });
    }

    @Override
    public String getStringResource(int positionId) {
        // Only two positions map to a switch. For example, 998 reads turntableSwitchId and 997
        // reads scratchCardFunId; any other position keeps 0 and returns null. A switch value of 0
        // also returns null, and otherwise the switch's JSON is returned as text, or null when
        // there is none.
        int serveId1 = 0;
        if(positionId == 998){
            serveId1 = ConfigCenter.getInstance().getSwitchValue(AppConfig.SwitchKeys.turntableSwitchId);
        }else if(positionId == 997){
            serveId1 = ConfigCenter.getInstance().getSwitchValue(AppConfig.SwitchKeys.scratchCardFunId);
        }
        if(serveId1 == 0){
            return null;
        }
        DebugLog.debug(TAG,"checkLoadAB serveId: " + serveId1 +" - positionId:"+positionId);
        JSONObject jsonObj = ConfigCenter.getInstance().getJsonById(serveId1);
        if(jsonObj != null) {
            DebugLog.debug(TAG,"checkLoadAB jsonObj: " + jsonObj.toString());
            return jsonObj.toString();
        }
        return null;
    }

    public boolean isUserCheckPassed() {
        // reset uses this to decide whether to copy the Facebook id and name into abConfig.
        return RankManager.getInstance().getUserStore().isLoggedIn();
    }

    public boolean isAbTestMode() {
        // Read from the OBB config on every call. checkTimeCorrect and getTimeMillis branch on it.
        return ObbConfigReader.getBoolean("abtest");
    }

    @Override
    public boolean showVideoAd(int positionId, int requestMethod, String body, ObjectMap<String, String> objectMap) {
       //展示
        if(!isActivityValid()){
            return false;
        }
        // videoPositionId is set before posting so that the reward callback reports this position.
        // The ad itself is always taken from position 2, and this method always returns false; the
        // outcome reaches the game only through rewardedVideoListener.
        videoPositionId = positionId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "showVideoAd :" + positionId);
                }
                Request2.RequestBuilder rq2 = new Request2.RequestBuilder(null);
                rq2.method(""+requestMethod);
                rq2.body(body);
                try {
                    if (objectMap != null && !objectMap.isEmpty()) {
                        ObjectMap.Entries<String, String> entries = objectMap.entries();
                        for (ObjectMap.Entry<String, String> entry : entries) {
                            rq2.header(entry.key, entry.value);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // show is called first, and then the listener, the activity and the extras are set
                // before loadWithExtras.
                AdRequestBuilder ir = AdManager2.getInstance().getAd(2);
                ir.show();
                ir.addListener(rewardedVideoListener);
                ir.setActivity(activity);
                ir.loadWithExtras(StatsHelper.toParams(rq2.build()));
            }
        });
        return false;
    }

    @Override
    public void setText(int muchIcon, String toText, String fromText) {
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()->{
            if(!isActivityValid()){
                return;
            }
            // The dialog receives this bridge, muchIcon and toText. Its confirm listener, a
            // PayOutCallback holding the bridge and the dialog, is set after show.
            CashOutDialog cashOutDialog = new CashOutDialog(activity);
            cashOutDialog.setupPopup(this,muchIcon,toText);
            cashOutDialog.show();
            cashOutDialog.setConfirmListener(new PayOutCallback(this, cashOutDialog));
        });

    }

    public boolean checkTimeCorrect() {
        // Returns false only when the network is unavailable. Both remaining branches return true,
        // so with network isTimeOk becomes true whatever the abtest flag holds.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            DebugLog.debug("TimeTag", "====无网络状态，无法校验服务器时间");
            return false;
        }
        if (isAbTestMode()) {
            DebugLog.debug("TimeTag", "isTimeCorrect", "ab下发不需要校验服务器时间");
            return true;
        }
        DebugLog.debug("TimeTag", "isABTest为空默认校验或者ab下发需要校验服务器时间");
        return  true;
    }

    @Override
    public void exitGame() {
        closeDialog();
    }

    @Override
    public void rateApp() {
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            // Tries the store app URI first, then the store's web page. If neither resolves to an
            // activity, nothing opens.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the current time to the game through onExpired on the UI thread. Nothing is sent
     * before initGame or while the activity is null or finishing.
     */
    @Override
    public long getTimeMillis() {
        // The return value is always 0. The time goes to the game through onExpired, posted only
        // after initGame and only while the activity is usable.
        if(initialized) {
            runOnUi(()-> {
                if(isAbTestMode()){
                    long time = System.currentTimeMillis();
                    AdEventListener callback = gameCallback;
                    if(callback != null){
                        callback.onExpired(time);
                    }
                    DebugLog.debug("TimeTag","ABTest测试模式 - 使用系统时间");
                }else{
                    long time = 0;
                    // Without abtest, the server clock's time is sent only when it is synced. An
                    // unsynced clock sends 0, so the game must treat 0 as no time.
                    if(ServerClock.clock.isSynced()){
                        time = ServerClock.clock.getServerTime();
                    }
                    AdEventListener callback = gameCallback;
                    if(callback != null){
                        callback.onExpired(time);
                    }
                }
            });
        }
        return 0;
    }

    @Override
    public void reset() {
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isActivityValid()){
                    return;
                }
                // The user id and name are refreshed only when the user is signed in; otherwise abConfig
                // keeps the earlier values.
                abConfig.loggedIn = isUserCheckPassed();
                if(abConfig.loggedIn) {
                    abConfig.userId = RankManager.getInstance().getApi().getFacebookId();
                    abConfig.userName = RankManager.getInstance().getApi().getFacebookName();
                }

                // The model is looked up by the makeMoneySwitchId key itself, not by serverId, and
                // it is logged whether or not it is present.
                RewardSwitchConfig NormalABBean = ConfigCenter.getInstance().getModel(AppConfig.SwitchKeys.makeMoneySwitchId, RewardSwitchConfig.class);
                if(NormalABBean != null) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.info(TAG,"NormalABBean :" + NormalABBean.toString());
                    }
                }else{
                    if (DebugLog.isEnabled()) {
                        DebugLog.info(TAG,"NormalABBean :" + "null");
                    }
                }
                // When the model is missing or not yet loaded, abNormalEnabled and
                // abConfig.realMoney keep what the last loaded reset set, false at first.
                if(NormalABBean != null && NormalABBean.isLoaded()){
                    // Only a reward switch of exactly 1 enables it; 0, 2 or any other value sets
                    // both abNormalEnabled and realMoney to false.
                    int rewardSwitch = NormalABBean.getRewardSwitch();
                    abNormalEnabled = rewardSwitch == 1;
                    abConfig.realMoney = abNormalEnabled;
                    // This is logged at most once per instance, and only after clearCache has set
                    // gameStarted. startTime comes from initGame, so if initGame has not run it is 0 and
                    // the cost clamps to 61.
                    if(!startupLogged && gameStarted){
                        // Cost is counted in seconds and kept within 1 to 61. With startTime 1000:
                        // now 1030 gives 30, which is then incremented to 31. Now 1100 gives 100,
                        // which clamps to 61. Now 995 gives -5, which becomes -4 and is then
                        // raised to 1.
                        long currentTime = currentTimeSeconds();
                        long costTime = currentTime - startTime;
                        if(costTime >= 61){
                            costTime = 61;
                        }else{
                            costTime++;
                        }
                        if(costTime <=0 ){
                            costTime = 1;
                        }
                        // Sent as a 513 event named starup_in_game, with the buy switch status as
                        // value1 and the cost as value2. The flag is set right after so that later
                        // resets skip it.
                        showReward(513,"starup_in_game", BuySwitchManager.getInstance().getSwitchStatus(),(int)costTime);
                        startupLogged = true;
                    }
                    if (DebugLog.isEnabled()) {
                        Log.d(TAG, "ABtest > NormalABBean > " + ConfigCenter.getInstance().getSwitchValue(AppConfig.SwitchKeys.makeMoneySwitchId) + " - " + abNormalEnabled);
                    }
                }

                final JSONObject slotFullJson = ConfigCenter.getInstance().getSwitchJson(AppConfig.SwitchKeys.slotMachineRewardFull);
                if (DebugLog.isEnabled()) {
                    Log.d(TAG, "ABtest > slot_machine_reward_full:" + ConfigCenter.getInstance().getSwitchValue(AppConfig.SwitchKeys.slotMachineRewardFull)+", jsonObj:"+ (slotFullJson!= null));
                }
                if(slotFullJson != null){
                    if (DebugLog.isEnabled()) {
                        DebugLog.info(TAG,"slotFullJson :" + slotFullJson.toString());
                    }
                    // The current interval is the default, so a JSON object without
                    // slot_full_interval keeps the earlier value.
                    abConfig.slotRewardFullInterval = slotFullJson.optInt("slot_full_interval",abConfig.slotRewardFullInterval);
                    if (DebugLog.isEnabled()) {
                        Log.d(TAG, "ABtest > slotFullJson slotRewardFullInterval:" + abConfig.slotRewardFullInterval);
                    }
                }

                final JSONObject evaluateJson = ConfigCenter.getInstance().getSwitchJson(AppConfig.SwitchKeys.funRateSwitch);
                if (DebugLog.isEnabled()) {
                    Log.d(TAG, "ABtest > fun_rate_switch:" + ConfigCenter.getInstance().getSwitchValue(AppConfig.SwitchKeys.funRateSwitch)+", jsonObj:"+ (evaluateJson!= null));
                }
                if(evaluateJson != null){
                    if (DebugLog.isEnabled()) {
                        DebugLog.info(TAG,"evaluateJson :" + evaluateJson.toString());
                    }
                    // When the JSON exists but has no fun_rate_switch key, optInt gives 0 and
                    // evaluation turns off. When the JSON is null, the earlier value stays.
                    abConfig.evaluateEnabled = evaluateJson.optInt("fun_rate_switch")==1;
                    if (DebugLog.isEnabled()) {
                        Log.d(TAG, "ABtest > evaluateJson isEvaluate:" + abConfig.evaluateEnabled);
                    }
                }

                // Both values are re-read from BuySwitchManager on every reset before abConfig is
                // passed to the game.
                abConfig.forceFirstOpen = BuySwitchManager.getInstance().isBuySwitchEnabled();
                abConfig.quickEnter = BuySwitchManager.getInstance().isReady();
                AdEventListener callback = gameCallback;
                if(callback != null) {
                    callback.onResult(abConfig);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        if(!isActivityValid()){
            return;
        }
        runOnUi(()->{
            JSONObject appConfig = AppConfig.loadAppConfig(activity);
            // Opens the terms URL, which defaults to an empty string when missing. A failure to
            // start the activity is only printed.
            final String privacyUrl = appConfig.optString(AppConfig.Urls.termsUrl,"");
            Uri uri = Uri.parse(privacyUrl);
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(uri);
            try {
                activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void clearCache() {
        runOnUi(()-> {
            // Runs on the UI thread. Setting gameStarted here lets the next loaded reset send the
            // one-time startup event.
            gameStarted = true;
            BuySwitchManager.getInstance().showBuyDialog(activity);
            // This replaces the intercept callback on every call when serverId is positive.
            setupInterceptAb();
        });
    }

    @Override
    public void playMusic(String lang) {
        runOnUi(()-> {
            DebugLog.debug("MultiLanguageAPI","Game Call Set Language : " + lang);
            // The language is applied to the activity, but paramMap keeps the language set in the
            // constructor.
            LanguageManager.getInstance().setLanguage(activity,lang);
        });
    }

    @Override
    public void moveCamera(float X, float Y) {
        runOnUi(()-> {
        });
    }

    @Override
    public void closeDialog() {
        runOnUi(()-> {
        });
    }

    /**
     * When the activity is null or finishing, the task is dropped without notice.
     * Activity.runOnUiThread runs it at once when called on the UI thread and otherwise posts it.
     */
    private void runOnUi(Runnable task) {
        if(activity != null && !activity.isFinishing()){
            activity.runOnUiThread(task);
        }
    }

    @Override
    public void updateHud() {
        if(!isActivityValid()){
            return;
        }
        activity.runOnUiThread(()-> {
            if(!isActivityValid()){
                return;
            }
            // Opens the system Wi-Fi settings screen through its settings action string.
            Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
            activity.startActivity(wifiSettingsIntent);
        });
    }

    @Override
    public void vibrate(int pattern) {
        runOnUi(()->{
            // Each request calls cancelVibration and then vibrate with the given pattern, in that
            // order, on the UI thread.
            VibratorUtils.cancelVibration(activity);
            VibratorUtils.vibrate(activity, pattern);
        });
    }

    @Override
    public void hideBanner() {
        runOnUi(()->{
            // A new login helper fetches the profile again when a token is current.
            unnamed.FacebookLoginHelper.getInstance(activity);
        });
    }

}
