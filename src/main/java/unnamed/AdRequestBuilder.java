/*
 * Drives one ad position. The constructor wires a load tracker, a listener dispatcher, a session
 * that holds loaded ads and a logger over the shared position state, then picks one show
 * controller from the config flags. Callers chain the setters, then call load or loadWithExtras.
 * load either hands a cached ad straight to the controller and listeners, or starts a request when
 * none is pending. Status getters read the position state or the session and hold no state of
 * their own.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.Map;

public class AdRequestBuilder<T extends AdShowController> extends BaseAdController implements SessionListener {

    /**
     * The flags are tested in the order reward, fullScreen, banner, so the first set flag wins; a
     * config with both reward and banner set gets a CachedAdProvider, and one with no flags set
     * gets a plain AdShowController.
     */
    AdRequestBuilder(AdPositionConfig config) {
        super(config);
        adCallbacks = new LoadStateTracker(this);
        dispatcher = new ListenerDispatcher(this);
        adLoader = new Session(this);
        this.logger = new AdcLogger(adState);
        if (config.reward) {
            frequencyController = new CachedAdProvider(this);
        } else if (config.fullScreen) {
            frequencyController = new ReadyAdProvider(this);
        } else if (config.banner) {
            frequencyController = new FallbackAdProvider(this);
        } else {
            frequencyController = new AdShowController(this);
        }
    }

    /**
     * With setVisible true the controller is first prepared with the visible flag. Either way the
     * result is whatever showCachedAd reports.
     */
    private boolean prepareAndCheck(boolean setVisible) {
        if (setVisible) {
            frequencyController.prepareShow(true, this);
        }
        return frequencyController.showCachedAd();
    }

    public boolean isReady() {
        return adState.isReadyState();
    }

    public AdPositionState getPositionState() {
        return adState;
    }

    /**
     * The load tracker is reset before CLIENT_CANCEL is reported, so error handling sees a cleared
     * loading state.
     */
    protected void onCancel() {
        log("cancell");

        adCallbacks.reset();
        onError(AdErrorCode.CLIENT_CANCEL);
    }

    public boolean isShowing() {
        return adState.isOpen();
    }

    /**
     * 加载广告
     */
    public AdRequestBuilder load() {

        // The session returns a cached ad or null. A cached ad goes to the controller first and
        // then to the listeners, and no request is made.
        final AdCache info = adLoader.load();
        if (info != null) {
            //已有缓存，直接处理回调
            frequencyController.onAdReady(info);
            dispatcher.dispatchUpdate(info);
            log("已缓存");
        } else {

            //没有缓存信息，正在请求时不重复发起请求
            if (!hasPendingRequest()) {
                startRequest();
            } else {
                // A request is already running, so the loading state is only marked again and no
                // second request is sent.
                adCallbacks.startLoading();
                frequencyController.getAdLoader();
                log("requesting,no request");
            }
        }

        return this;
    }

    /**
     * 显示广告
     */
    public AdRequestBuilder show() {
        // Only notifies the dispatcher; it returns this so calls can be chained.
        dispatcher.notifyShow();
        return this;
    }

    /**
     * 添加监听器
     */
    public AdRequestBuilder addListener(SessionListener listener) {
        dispatcher.addListener(listener);
        return this;
    }

    /**
     * 在开头添加监听器
     */
    public AdRequestBuilder addFirstListener(SessionListener listener) {
        dispatcher.addFirstListener(listener);
        return this;
    }

    public AdRequestBuilder removeListener(SessionListener listener) {
        dispatcher.removeListener(listener);
        return this;
    }

    public boolean isClosed() {
        return adState.isDone();
    }

    /**
     * Reports whether the session holds a value, not whether the tracker is loading;
     * hasPendingRequest covers the latter.
     */
    public boolean isRequesting() {
        return adLoader.hasValue();
    }

    public int getState() {
        return adState.info.stateCode;
    }

    public boolean prepareWithExtras(Map<String, Object> ext) {
        setExtras(ext);
        return prepareAndCheck(true);
    }

    /**
     * The controller is prepared without the visible flag and showing is enabled. If the session
     * already holds a value, a show from the cache is tried and its result is dropped; otherwise a
     * normal load runs.
     */
    public AdRequestBuilder loadWithExtras(Map<String, Object> ext) {
        setExtras(ext);
        frequencyController.prepareShow(false, this);
        frequencyController.setShowEnabled(true);
        if (isRequesting()) {
            prepareAndCheck(false);
        } else {
            load();
        }
        return this;
    }

    public void applyExtras(@Nullable Map<String, Object> ext) {
        setExtras(ext);
    }

    public AdRequestBuilder setActivity(Activity activity) {
        adState.attach(activity);
        return this;
    }

    public AdRequestBuilder setContainer(ViewGroup container, int w) {
        frequencyController.setContainer(container, w);
        return this;
    }

    public int getRetryCount() {
        return adState.info.retryCount;
    }

    public int getStateFlag() {
        return adState.stateFlag;
    }

    Session getAdPool() {
        return adLoader;
    }

    /** Starts a load unless an ad is cached or a load is running. */
    void requestAd() {
        if (!isRequesting() && !hasPendingRequest()) {
            startRequest();
        }
    }

    boolean hasPendingRequest() {
        return adCallbacks.isLoading();
    }

    /** The split_time interval allows a show. */
    boolean isIntervalReady() {
        return adState.isReadyState();
    }

    /** The position id, which the reports carry as their code. */
    public int getPositionKey() {
        return adState.positionKey;
    }

    /**
     * Joins the position key and the state code, so key 12 with state 3 gives "12_3".
     */
    public String getRequestId() {
        return adState.positionKey + "_" + adState.info.stateCode;
    }

    void logEvent(String msg) {
        log(msg);
    }

    /** An ad of this position starts to show: it counts for the show limits. */
    void onAdShowing(AdCache ad) {
        adState.onShown();
    }

    public AdListener getListener() {
        return frequencyController.adCache;
    }
}
