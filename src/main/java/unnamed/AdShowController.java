/*
 * Drives the showing of one position's ads. showCachedAd takes an ad from the position's pool,
 * enables showing and passes the ad to tryShowAd. tryShowAd checks the position's limits, then
 * doShowAd puts the ad into the container stored by setContainer. The shared canShow flag is set
 * by showCachedAd and cleared by a show attempt or an error. Shown, stored, removed, rewarded and
 * clicked events go to the AdEventDispatcher, and failures request a replacement ad.
 */
package unnamed;

import android.view.ViewGroup;

public class AdShowController {
    /**
     * While false, tryShowAd skips its limit checks and just parks the ad in the pool and requests
     * another.
     */
    boolean canShow;
    int containerIndex;
    AdCache pendingAd;
    AdRequestBuilder adPosition;
    ViewGroup container;
    AdEventDispatcher adCache;
    boolean missedShow;
    /** A request refused by the show limit is reported as a failure. */
    boolean reportLimitError;

    AdShowController(AdRequestBuilder adPosition) {
        this.adPosition = adPosition;
        this.adCache = new AdEventDispatcher(adPosition);
    }

    /**
     * The checks run in order: show enabled, isClosed, isIntervalReady, isShowing. For example,
     * with canShow true and isIntervalReady false, showError reports the interval-time error, puts
     * the ad back in the pool and returns false.
     */
    private boolean tryShowAd(AdCache ad) {
        this.pendingAd = ad;
        if (!this.canShow) {
            if (this.missedShow) {
                AdLog.debug("AdcAPI", "have missed show chance");
            }

            this.adPosition.getAdPool().put(ad);
            this.adPosition.requestAd();
            return false;
        } else if (!this.adPosition.isClosed()) {
            this.showError(AdErrorCode.create("over max show count"));
            return false;
        } else if (!this.adPosition.isIntervalReady()) {
            this.showError(AdErrorCode.create("interval time not allow to show"));
            return false;
        } else if (!this.adPosition.isShowing()) {
            this.showError(AdErrorCode.create("interval count not allow to show"));
            return false;
        } else {
            return this.doShowAd(ad);
        }
    }

    /**
     * Reads the wait seconds from the given builder but starts the timer on this controller's own
     * position state. A null builder, state or type leaves the timer untouched.
     */
    private void applyWaitTime(AdRequestBuilder requestBuilder) {
        if (requestBuilder != null) {
            AdPositionState positionState = requestBuilder.getPositionState();
            if (positionState != null && positionState.positionType != null) {
                // The wait timer starts only for a positive delay on a position state that has a
                // position type.
                int delay = positionState.getWaitSeconds();
                if (delay > 0) {
                    this.adPosition.getPositionState().waitTimer.start(delay);
                }

            }
        }
    }

    public void cacheAd(AdCache ad) {
        this.adCache.onAdShown(ad);
        this.adPosition.getPositionState().waitTimer.reset(0);
    }

    void tryShow(AdCache ad) {
        this.tryShowAd(ad);
    }

    /**
     * Shared failure tail: notifies the dispatcher, requests a replacement ad, calls show on the
     * position and clears the ad info kept by AdActivityUtil.
     */
    void failShow(AdErrorCode code) {
        this.adCache.onShowFailed(code);
        this.adPosition.requestAd();
        this.adPosition.show();
        AdActivityUtil.getInstance().clearAdInfo();
    }

    public void release() {
    }

    void removeAd(AdCache ad) {
        this.adCache.onAdRemoved(ad);
        // A null ad is still reported to the dispatcher but triggers no request. Otherwise a new
        // ad is requested only when the ad neither loads itself nor can be reused.
        if (ad != null && !ad.getCacheState().isSelfLoading() && !ad.getCacheState().isReusable()) {
            this.adPosition.requestAd();
        }

    }

    public void handleError(AdErrorCode code) {
        // Only the first error while a show is pending is acted on. Later ones are ignored until
        // showCachedAd enables showing again.
        if (this.canShow) {
            this.canShow = false;
            this.missedShow = true;
            this.failShow(code);
        }
    }

    void storeAd(AdCache ad) {
        this.adCache.onAdStored(ad);
    }

    void setContainer(ViewGroup group, int index) {
        this.container = group;
        this.containerIndex = index;
    }

    /**
     * Also reports to the listener that AdManager2 finds by this position's key. requestAd runs
     * twice on this path, once inside failShow.
     */
    void showError(AdErrorCode code) {
        this.setShowEnabled(false);
        this.adPosition.getAdPool().put(this.pendingAd);
        this.failShow(code);
        AdManager2.getInstance().find(this.adPosition.getPositionKey()).getListener().onShowFailed(code);
        this.adPosition.requestAd();
    }

    void setShowEnabled(boolean enabled) {
        this.canShow = enabled;
    }

    /**
     * The builder needs a position state with a type, since it is dereferenced here even though
     * applyWaitTime tolerates null.
     */
    void prepareShow(boolean force, AdRequestBuilder requestBuilder) {
        this.missedShow = false;
        this.adCache.onPrepare(force);
        this.applyWaitTime(requestBuilder);
        if (!requestBuilder.getPositionState().positionType.rewardVideo && !requestBuilder.getPositionState().positionType.interstitial) {
            AdActivityUtil.debug(requestBuilder, "非激励视频或者插屏广告位，不记录AdPosition");
        } else {
            AdActivityUtil.getInstance().setAdPosition(requestBuilder);
            AdActivityUtil.debug(requestBuilder, "步骤一：" + (requestBuilder.getPositionState().positionType.rewardVideo ? "激励视频" : "插屏") + "广告位，更新AdPosition = " + requestBuilder);
        }
    }

    boolean showCachedAd() {
        AdCache ad = this.adPosition.getAdPool().take();
        if (ad == null) {
            try {
                if (!this.adPosition.getPositionState().switchConfig.enabled) {
                    this.failShow(AdErrorCode.create("ad switch is off"));
                    return false;
                }
            } catch (Exception e) {
            }

            // With an empty pool, the reason follows tryShowAd's order without the interval-time
            // check and falls back to the no-cached-ad error. Every branch returns false.
            if (!this.adPosition.isClosed()) {
                this.failShow(AdErrorCode.create("over max show count"));
                return false;
            } else if (!this.adPosition.isShowing()) {
                this.failShow(AdErrorCode.create("interval count not allow to show"));
                return false;
            } else {
                this.failShow(AdErrorCode.create("no cache ad when client call show"));
                return false;
            }
        } else {
            this.setShowEnabled(true);
            return this.tryShowAd(ad);
        }
    }

    final boolean doShowAd(AdCache ad) {
        if (ad == null) {
            return false;
        } else {
            this.canShow = false;
            this.adPosition.logEvent("showAd:" + ad.getCacheState());
            if (!ad.getCacheState().isRewardVideo() && !ad.getCacheState().isInterstitial()) {
                AdActivityUtil.warn(this.adPosition, "非激励视频或者插屏广告位，不记录adinfo");
            } else {
                try {
                    String type = ad.getCacheState().isRewardVideo() ? "激励视频" : "插屏";
                    AdActivityUtil.debug(this.adPosition, "步骤二：", type, "广告位，更新adinfo = " + ad);
                    AdActivityUtil.getInstance().setModuleAdInfo(ad);
                } catch (Exception e) {
                    e.printStackTrace();
                    AdActivityUtil.warn(this.adPosition, "激励视频或者插屏广告位，更新adinfo异常:" + e.getMessage());
                }
            }

            this.adPosition.onAdShowing(ad);
            ad.showInGroup(this.container, this.containerIndex);
            boolean shown = ad.showAd();
            if (shown) {
                this.cacheAd(ad);
            }

            // The ad leaves the pool whether or not showAd succeeded.
            this.adPosition.getAdPool().remove(ad);
            return shown;
        }
    }

    void discardAd(AdCache ad) {
        // Forwards the given ad, not pendingAd, and only once some ad has reached tryShowAd.
        if (this.pendingAd != null) {
            this.adCache.onAdDiscarded(ad);
        }
    }

    // The position's ad events, as BaseAdController and AdRequestBuilder hand them on.
    void onAdReady(AdCache ad) {
        tryShow(ad);
    }

    void onAdFinished(AdCache ad) {
        tryShow(ad);
    }

    void onAdClosed(AdCache ad) {
        removeAd(ad);
    }

    void onAdFailed(AdErrorCode code) {
        handleError(code);
    }

    void onRequestRejected(AdErrorCode code) {
        handleError(code);
    }

    void onAdRewarded(AdCache ad) {
        adCache.onAdRewarded(ad);
    }

    void onAdClicked(AdCache ad) {
        adCache.onAdClicked(ad);
    }

    Session getAdLoader() {
        return adPosition.getAdLoader();
    }
}
