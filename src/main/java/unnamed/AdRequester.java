/*
 * Loads ads for one position id, using the RequestConfig passed to setConfig. loadAd builds and
 * starts a request with this object as the session listener. Its callbacks are logged and
 * forwarded to the shared AdLoaderHub under that position id. Failures are retried with
 * exponential backoff, and a finished load resets the count. Most methods read config without a
 * null check, so setConfig must come first.
 */
package unnamed;

import android.content.Context;

/**
 * 管理类
 */
public class AdRequester implements SessionListener {

    /**
     * The AdsConfig built by the latest loadAd; hasPendingAd reports whether it is ready.
     */
    private AdsConfig pendingAd;
    private RequestConfig config;
    /**
     * Retries scheduled since the last reset; checked against config.maxRetry in onError and
     * against zero in retryLoad.
     */
    private int retryCount;
    private int positionId;
    private Context context;
    private AdCacheManager adManager;
    private AdLoaderHub loaderHub;
    /**
     * Builder of the latest request, kept so its listener can be swapped and its activity cleared
     * before loadAd replaces it.
     */
    private AdsConfigBuilder loader;

    public AdRequester(int positionId) {
        this.positionId = positionId;
        this.context = AdManager2.getAppContext();
        this.adManager = AdManager2.getInstance().getAdCache();
        this.loaderHub = AdLoaderHub.getInstance();
    }

    /**
     * Runs from the delayed task in onError; if a finished load has reset retryCount to zero in
     * the meantime, the scheduled retry does nothing.
     */
    private void retryLoad() {

        if (retryCount != 0) {
            AdLog.debug("AdcAPI",
                    "请求器" + positionId + ":" + config.sourceName + "：开始第"
                    + retryCount + "次重试");
            loadAd();
        }
    }

    /**
     * Configures the given ad with the current config and this as its listener; a null ad is
     * ignored.
     */
    public void showAd(AdCache ad) {
        if (null == ad) {
            return;
        }
        RequestConfig option = config;
        ad.configureAd(option.activity, option.type, option.sourceName, option.maxLoads,
                option.moduleId, option.retryCount, option.priority, this);
        acceptCallback();
    }

    /**
     * Returns true only when a cached ad is handed over at once. A disabled config returns false,
     * and so does a started request, whose result arrives through the callbacks.
     */
    public boolean loadAd() {
        RequestConfig option = config;
        if (!option.enabled) {
            loaderHub.notifyError(positionId,
                    AdErrorCode.create("positionId cfg or ab adSwitch is off"));
            return false;
        }
        // With useCache false, an ad already cached for this position is marked force-cleared and
        // reported as finished instead of starting a request.
        if (!option.useCache) {
            final AdCache ad = adManager.getCachedAd(AdManager2.getInstance().getAd(positionId));
            if (null != ad) {
                ad.setForceCleared(true);
                loaderHub.notifyFinished(positionId, ad);
                return true;
            }
        }

        // Reattaches this listener to the previous builder if its ad is ready, then clears that
        // builder's activity before it is replaced.
        acceptCallback();
        AdsConfigBuilder lastLoader = loader;
        if (null != lastLoader) {
            lastLoader.clearActivity();
        }

        AdsConfigBuilder l = AdManager.getInstance(context).newConfigBuilder();
        l.setMaxLoads(option.maxLoads);
        l.setTimeoutMs(option.type);
        l.setPlacementId(option.sourceName);
        l.setSlotCount(option.moduleId);
        l.setRetryCount(option.retryCount);
        l.setPriority(option.priority);
        l.setActivity(option.activity);
        l.addInterstitialAdapters(option.interstitialAdapters);
        l.setCallback(option.callback);
        // Falls back to the application context when the config has no activity.
        l.setContext(null == option.activity ? context : option.activity);
        l.setOptions(option.options);
        l.setListener(option.listener);
        l.setAdFormat(this);
        loader = l;
        pendingAd = l.build();
        pendingAd.start();
        AdLog.debug("AdcAPI", "请求器[" + positionId + ":" + config.sourceName
                + "]->:开始请求moduleId:" + option.moduleId);
        return false;
    }

    @Override
    public void onShown(AdCache adInstance) {
        AdLog.debug("AdcAPI",
                "请求器[" + positionId + ":" + config.sourceName + "]->onAdShowed");
        loaderHub.notifyShown(positionId, adInstance);
    }

    public boolean hasPendingAd() {

        AdsConfig ad = pendingAd;
        return ad != null && ad.isReady();
    }

    public void cancelCallback() {

        AdLog.debug("AdcAPI",
                "请求器[" + positionId + ":" + config.sourceName + "]->取消\ufe0f回调");
        AdsConfigBuilder lastLoader = loader;
        if (null != lastLoader) {
            lastLoader.setAdFormat((SessionListener)null);
        }
    }

    @Override
    public void onClosed(AdCache adInstance) {
        AdLog.debug("AdcAPI",
                "请求器[" + positionId + ":" + config.sourceName + "]->onAdClosed");
        loaderHub.notifyClosed(positionId, adInstance);
    }

    public AdRequester setConfig(RequestConfig option) {
        config = option; return this;
    }

    /**
     * Attaches this listener only while the pending ad is ready; otherwise the builder keeps
     * whatever listener it had.
     */
    public void acceptCallback() {

        AdLog.debug("AdcAPI", "请求器[" + positionId + ":" + config.sourceName
                + "]->接受\ufe0f回调");
        if (!hasPendingAd()) {
            return;
        }
        AdsConfigBuilder lastLoader = loader;
        if (null != lastLoader) {
            lastLoader.setAdFormat(this);
        }
    }

    @Override
    public void onUpdated(AdCache adInstance) {
        AdLog.debug("AdcAPI",
                "请求器[" + positionId + ":" + config.sourceName + "]->onAdFinish");
        resetRetry();
        loaderHub.notifyFinished(positionId, adInstance);
    }

    @Override
    public void onUpdatedWith(AdCache adInstance, ValueHolder reward) {
        AdLog.debug("AdcAPI", "请求器[" + positionId + "]->onRewarded");
        loaderHub.notifyRewarded(positionId, adInstance, reward);
    }

    @Override
    public void onError(AdErrorCode errorCode) {
        AdLog.debug("AdcAPI",
                "请求器[" + positionId + ":" + config.sourceName + "]->onAdFail");

        // Backoff doubles per attempt: retry 1 waits 2 s, retry 2 waits 4 s, retry 3 waits 8 s.
        // Once config.maxRetry attempts are used, the error goes to the hub.
        if (config.maxRetry > retryCount) {
            retryCount++;
            double t = Math.pow(2, retryCount);
            AdLog.debug("AdcAPI",
                    "请求器" + positionId + ":" + config.sourceName + ": 将在" + t
                    + "秒后进行第" + retryCount + "次重试");
            ThreadUtils.runDelayed(this::retryLoad, (long)(t * 1000.0));
            return;
        }
        AdLog.debug("AdcAPI",
                "请求器" + positionId + ":" + config.sourceName + "：不重试");
        loaderHub.notifyError(positionId, errorCode);
    }

    /**
     * Called on each finished load, so the next failure starts backoff at 2 s again.
     */
    public AdRequester resetRetry() {
        retryCount = 0;
        return this;
    }

    /**
     * Reported to the hub as a click.
     */
    @Override
    public void onCancelled(AdCache adInstance) {
        AdLog.debug("AdcAPI",
                "请求器[" + positionId + ":" + config.sourceName + "]->onAdClicked");
        loaderHub.notifyClicked(positionId, adInstance);
    }
}
