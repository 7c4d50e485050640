/*
 * Base for one ad position: it receives session callbacks and forwards each one to the listener
 * dispatcher, the frequency controller and the load-state tracker, in a per-callback order. The
 * constructor only builds the position state and registers with AdLoaderHub. adLoader, dispatcher,
 * adCallbacks, logger and frequencyController are never set in this class, so they must be
 * assigned before any callback, log or startRequest runs. startRequest gates loading on the
 * position state, and isReady asks the load-state tracker whether an ad is held.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

public class BaseAdController implements SessionListener {
    protected Session adLoader;
    protected ListenerDispatcher dispatcher;
    protected LoadStateTracker adCallbacks;
    protected AdcLogger logger;
    protected AdShowController frequencyController;
    private Map<String, Object> extras = new HashMap();
    protected AdPositionState adState;

    public BaseAdController(AdPositionConfig request) {
        this.adState = new AdPositionState(request);
        // Registration happens inside the base constructor, so the hub holds this controller
        // before any subclass constructor body runs.
        AdLoaderHub.getInstance().register(this.adState.positionKey, this);
    }


    public void onPreload() {
    }

    void cacheAd(AdCache ad) {
        this.adCallbacks.addAd(ad);
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public void onShown(AdCache ad) {
        this.log("onAdShowed:" + ad.getCacheState());
        // The cache is marked shown before listeners are notified of it.
        ad.markShown();
        this.dispatcher.notifyShown(ad);
    }

    Session getAdLoader() {
        return adLoader;
    }

    @Override
    public void onClosed(AdCache ad) {
        this.log("onAdClosed");
        this.dispatcher.notifyClosed(ad);
        this.frequencyController.onAdClosed(ad);
        this.adCallbacks.onAdClosed(ad);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ListenerDispatcher getDispatcher() {
        return this.dispatcher;
    }

    @Override
    public void onUpdated(AdCache ad) {
        // A null ad is ignored here, unlike onUpdatedWith, which passes null on to the dispatcher
        // and frequency controller and only skips markShown.
        if (ad == null) {
            return;
        }
        this.log("onAdFinish:" + ad.getCacheState().toString());
        this.frequencyController.onAdFinished(ad);
        this.dispatcher.notifyFinished(ad);
        this.adCallbacks.onAdFinished(ad);
    }

    @Override
    public void onUpdatedWith(AdCache ad, ValueHolder status) {
        this.log("onRewarded");
        this.dispatcher.notifyRewarded(ad, status);
        this.frequencyController.onAdRewarded(ad);
        if (ad != null) {
            ad.markShown();
        }

    }

    @Override
    public void onError(AdErrorCode error) {
        this.log("onAdFail:", error);
        this.dispatcher.notifyFailed(error);
        this.frequencyController.onAdFailed(error);
    }

    public void setExtras(@NonNull Map<String, Object> map) {
        Logger.debug("AdcAPI", "staticMap--> " + map);
        // Replaces the whole map rather than merging into it.
        this.extras = map;
    }

    public void log(Object... msgs) {
        this.logger.log(msgs);
    }

    protected void startRequest() {
        // The state is refreshed first so canRequest judges current limits; a refused request
        // reports "over max show count" only when reportLimitError is set, otherwise nothing is
        // reported and no load starts.
        this.adState.refresh();
        boolean isStartAd = true;
        if (!this.adState.canRequest()) {
            isStartAd = false;
            if (this.frequencyController.reportLimitError) {
                AdErrorCode error = AdErrorCode.create("over max show count");
                this.frequencyController.onRequestRejected(error);
                this.dispatcher.notifyFailed(error);
            }
        }

        if (isStartAd) {
            this.log("startRequest");
            this.frequencyController.release();
            this.adCallbacks.startLoading();
        }
    }

    public boolean isReady() {
        return this.adCallbacks.hasAd();
    }

    /**
     * Despite the method name, it logs and forwards a click to all three collaborators.
     */
    @Override
    public void onCancelled(AdCache ad) {
        this.log("onAdClicked");
        this.dispatcher.notifyClicked(ad);
        this.adCallbacks.onAdClicked(ad);
        this.frequencyController.onAdClicked(ad);
    }
}
