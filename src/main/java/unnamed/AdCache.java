/*
 * Caches one loaded ad holder for the given ad host and decides whether it may still be shown.
 * bindCache stores the holder, fixes an expiry time from the holder's ad unit and starts the inner
 * timer. isCacheValid then requires three things: the cache is not closed, the clock is before
 * that expiry, and the holder's own isValid passes. showAd prepares the host, resets the timer and
 * shows the holder; for reward video, when remote config allows, it then marks the cache closed so
 * later validity checks fail. The numeric getters read back values that configureAd writes into
 * the host's config builder.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

public class AdCache {
    private boolean closed;
    private boolean forceCleared;
    private AdsConfig adHost;
    private AdHolder currentAd;
    private AdConfig adConfig;
    /**
     * Measures wall-clock spans in milliseconds; it plays no part in the expiry check, which uses
     * startTime and expireTime.
     */
    private CacheTimer cacheTimer = new AdCache.CacheTimer();
    /**
     * Absolute deadline in the same time base as startTime: elapsedRealtime, or currentTimeMillis
     * when the config center selects the wall clock. bindCache and isCacheValid consult the same
     * flag, so both sides use one clock.
     */
    private long expireTime;
    private long startTime;
    private int adType;

    public AdCache(AdsConfig adHost) {
        this.adHost = adHost;
    }

    /**
     * Returns false for a non-reward-video holder. Otherwise it reads the CacheClearConfig keyed
     * by getAdId and returns its enabled flag, defaulting to true when no config is found.
     */
    private boolean checkInvalidHandling() {
        if (this.currentAd != null && !this.currentAd.adUnit.isRewardVideo()) {
            Logger.debug("AdsAPI", "非激励视频，不需要立即清除缓存");
            return false;
        } else {
            boolean invalidHandling = true;
            CacheClearConfig cacheClearConfig = ((CacheClearConfig) AdConfigCenter.getInstance().getConfig(this.getAdId(), CacheClearConfig.class));
            if (cacheClearConfig != null) {
                invalidHandling = cacheClearConfig.isCacheClearEnabled();
            } else {
                Logger.debug("AdsAPI", "未能获取到业务ID[" + this.getAdId() + "]下发的ab值，默认强制无效处理");
            }

            Logger.debug("AdsAPI", "展示缓存无效处理=" + invalidHandling);
            return invalidHandling;
        }
    }

    public boolean isCacheEmpty() {
        return this.currentAd == null || this.currentAd.isEmpty();
    }

    /**
     * Expects bindCache to have run, since the logging and holder check dereference currentAd once
     * the cache is not closed. Example: an expireTime of 1810000 passes a check at 1809999 and
     * fails one at 1810000, because the comparison is strict.
     */
    public boolean isCacheValid() {
        boolean valid = !this.closed;
        if (valid) {
            long nowTime = SystemClock.elapsedRealtime();
            if (AdConfigCenter.getInstance().useWallClock()) {
                nowTime = System.currentTimeMillis();
            }

            valid = nowTime < this.expireTime;
            Logger.debug("AdsCache", "当前时间=" + nowTime + ", 缓存[" + this.currentAd.adUnit + "]有效时间=" + this.expireTime + ", 有效性=" + valid);
        }

        if (valid) {
            valid = this.currentAd.isValid();
            Logger.debug("AdsCache", "广告源缓存有效性:" + valid);
        }

        return valid;
    }

    public long getElapsedTime() {
        return this.currentAd == null ? 0L : this.cacheTimer.getCacheElapsed();
    }

    /**
     * Only sets the closed flag and leaves the holder open, unlike closeCache.
     */
    public void markShown() {
        this.closed = true;
    }

    public AdsConfig getAdHost() {
        return this.adHost;
    }

    public AdsConfigBuilder getAdInfo() {
        return this.adHost.getConfigBuilder();
    }

    public void startTimer() {
        this.cacheTimer.markStart();
    }

    public String getCacheKey() {
        return this.currentAd == null ? "" : this.currentAd.getKey();
    }

    public boolean isForceCleared() {
        return this.forceCleared;
    }

    public long getRemainingTime() {
        return this.currentAd == null ? 0L : this.cacheTimer.getRemainingTime();
    }

    public void close() {
        this.closeCache();
    }

    /**
     * Reads the builder's max-loads value, which configureAd sets from its source argument;
     * returns -1 when the host has no builder.
     */
    public int getAdId() {
        AdsConfigBuilder ad = this.getAdInfo();
        return ad != null ? ad.getMaxLoads() : -1;
    }

    public void closeCache() {
        if (this.currentAd != null) {
            this.closed = true;
            Logger.debug("AdsCache", "关闭:" + this.getCacheState());
            this.currentAd.close();
        }
    }

    public long getLastTime() {
        return this.currentAd == null ? 0L : this.cacheTimer.getLastTime();
    }

    /**
     * Returns true whenever a holder is bound; expiry is not checked here. The closed flag is set
     * only after the holder has shown, so it affects later calls only.
     */
    public boolean showAd() {
        if (this.currentAd == null) {
            return false;
        } else {
            Logger.debug("AdsCache", "展示:" + this.getCacheState());
            this.adHost.prepareShow();
            this.resetTimer();
            this.currentAd.show();
            if (this.checkInvalidHandling()) {
                this.markShown();
            }

            return true;
        }
    }

    public void showInGroup(ViewGroup parent, int index) {
        if (this.currentAd != null) {
            this.currentAd.showIn(parent, index);
        }
    }

    public int getSlotCount() {
        AdsConfigBuilder ad = this.getAdInfo();
        return ad != null ? ad.getSlotCount() : -1;
    }

    /**
     * Reads the builder's timeout value, which configureAd sets from its style argument; returns
     * -1 without a builder.
     */
    public int getAdType() {
        AdsConfigBuilder ad = this.getAdInfo();
        return ad != null ? ad.getTimeoutMs() : -1;
    }

    public AdConstants getCacheState() {
        return this.adConfig == null ? AdConstants.unknown : this.adConfig.getState();
    }

    public int getAdSource() {
        AdsConfigBuilder ad = this.getAdInfo();
        return ad != null ? ad.getPriority() : -1;
    }

    public void refreshAd() {
        if (this.adHost != null && this.adHost.getConfigBuilder() != null) {
            this.adHost.getConfigBuilder().clearActivity();
        }

    }

    public long getElapsedSinceStart() {
        return this.currentAd == null ? 0L : this.cacheTimer.getElapsedSinceStart();
    }

    public int getAdTypeValue() {
        return this.adType;
    }

    public AdHolder getCurrentCache() {
        return this.currentAd;
    }

    /**
     * Also resets the host. The timer's resetTime then becomes the base for the elapsed and
     * remaining getters.
     */
    public void resetTimer() {
        this.adHost.reset();
        this.cacheTimer.resetAndGetElapsed();
    }

    /**
     * Replaces any earlier holder, gives the holder a back reference through attachCache, and
     * restarts expiry from now. Example: a 30000 ms duration bound at startTime 5000 expires at
     * 35000.
     */
    public void bindCache(AdConfig adConfig, AdHolder adCache, int adType) {
        this.adConfig = adConfig;
        this.adType = adType;
        this.currentAd = adCache;
        adCache.attachCache(this);
        this.startTime = SystemClock.elapsedRealtime();
        if (AdConfigCenter.getInstance().useWallClock()) {
            this.startTime = System.currentTimeMillis();
        }

        long duration = CacheDuration.getCacheDuration(adCache.adUnit);
        this.expireTime = this.startTime + duration;

        // Only logs the deadline, as a formatted date under the wall clock or as a raw number
        // otherwise. A formatting failure is logged and does not stop the binding.
        try {
            long endTime = this.expireTime;
            StringBuilder sb = (new StringBuilder()).append("缓存[").append(adCache.adUnit).append("]有效时间到");
            Object timeValue;
            if (AdConfigCenter.getInstance().useWallClock()) {
                String formatted = DateUtil.formatDefault(DateUtil.toDate(endTime));
                timeValue = formatted;
            } else {
                long rawTime = endTime;
                timeValue = rawTime;
            }

            Object timeStr = timeValue;
            Logger.debug("AdsCache", sb.append(timeStr).toString());
        } catch (Exception e) {
            Logger.debug("AdsCache", e.getMessage());
        }

        this.startTimer();
    }

    /**
     * Writes every argument into the host's config builder without a null check. The getters read
     * these values back under other names: getAdType returns style, getAdSource returns type and
     * getAdId returns source.
     */
    public void configureAd(Activity host, int style, String position, int source, int columns, int depth, int type, SessionListener callback) {
        AdsConfigBuilder adInfo = this.getAdInfo();
        adInfo.setTimeoutMs(style);
        adInfo.setPlacementId(position);
        adInfo.setActivity(host);
        adInfo.setMaxLoads(source);
        adInfo.setSlotCount(columns);
        adInfo.setRetryCount(depth);
        adInfo.setPriority(type);
        adInfo.setAdFormat(callback);
    }

    public void setForceCleared(boolean cleared) {
        this.forceCleared = cleared;
    }

    public class CacheTimer {
        long startMark;
        long resetTime;
        long lastTime;
        long cacheCheckTime;
        long remainingCheckTime;
        long elapsedCheckTime;

        CacheTimer() {
        }

        /**
         * Side effect: stores the current time in lastTime, which the getters below subtract when
         * no reset has happened yet.
         */
        long getLastTime() {
            this.lastTime = System.currentTimeMillis();
            return this.lastTime - this.startMark;
        }

        void markStart() {
            this.startMark = System.currentTimeMillis();
        }

        long getElapsedSinceStart() {
            this.elapsedCheckTime = System.currentTimeMillis();
            // Measures from the last reset if one happened, otherwise from lastTime, which stays 0
            // until getLastTime runs. Example: a reset at 1500 and a call at 2000 give 500.
            return this.resetTime > 0L ? this.elapsedCheckTime - this.resetTime : this.elapsedCheckTime - this.lastTime;
        }

        long getRemainingTime() {
            this.remainingCheckTime = System.currentTimeMillis();
            return this.resetTime > 0L ? this.remainingCheckTime - this.resetTime : this.remainingCheckTime - this.lastTime;
        }

        /**
         * Returns the span since markStart (a start at 1000 and a reset at 1500 give 500). It also
         * makes resetTime positive, so the later getters measure from it.
         */
        long resetAndGetElapsed() {
            this.resetTime = System.currentTimeMillis();
            return this.resetTime - this.startMark;
        }

        long getCacheElapsed() {
            this.cacheCheckTime = System.currentTimeMillis();
            return this.resetTime > 0L ? this.cacheCheckTime - this.resetTime : this.cacheCheckTime - this.lastTime;
        }
    }
}
