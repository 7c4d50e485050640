/*
 * Sends ad requests from the game pages to the GameBridge host. Rewarded videos go out through
 * tryTrack, and full-screen ads through trackEvent after a per-type check. Loads go through
 * setSize, openPage and loadRewardVideo. A "LockAdPointId" entry in the controller's flagStore
 * blocks new video requests until it expires or a result removes it, and currentAdType remembers
 * which ad a result belongs to. Slot-reward full ads are limited by a count of played rounds. The
 * one-line methods at the end map other names onto these.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.LayoutUtils;

import unnamed.GameBridge;

public class FullAdManager {

    ScratchGame gameRoot;
    GameBridge adSdk;
    /**
     * Stays null until the first accepted video request. Each new request overwrites it, and
     * onVideoResult hands it to the controller.
     */
    private AdType currentAdType = null;
    /**
     * slotRewardCount only grows. slotRewardRound also grows, but each slot-reward full ad resets
     * it to 0.
     */
    private int slotRewardCount;
    private int slotRewardRound;

    public FullAdManager(ScratchGame gameRoot) {
        this.gameRoot = gameRoot;
        this.adSdk = gameRoot.gameHost;
    }

    private boolean canShowFullAd(AdType pointKey) {
        if (LayoutUtils.loggingEnabled)
            LayoutUtils.log("TagHelper", "checkAllowShowFullAd...", " ,pointId:" + pointKey, " ,positionId:" + pointKey.positionId);
        // Any type not listed below is always allowed.
        switch (pointKey) {
            default:
                return true;

            case FullAd_SlotReward:
                return isSlotRewardAllowed();

            case FullAd_Box:
                return gameRoot.gameController.adModule.canShowBoxAd();

            case FullAd_CashOut:
                return gameRoot.gameController.adModule.canShowCashOutAd();


            case FullAd_Scratch:
                return gameRoot.gameController.adModule.canShowScratchAd();

            case FullAd_Spin:
                return gameRoot.gameController.adModule.canShowSpinAd();
        }
    }

    public void reloadVideoIfNeeded() {
        // A fresh video is loaded only when the spin count has dropped to zero.
        if (gameRoot.gameController.slotModule.getSpinCount() == 0)
            loadVideo();
    }

    public void showVideoAd(AdType pointKey) {
        showVideoAdWithParams(pointKey, null, null);
    }

    public void reloadVideo() {
        // The bridge cache is cleared first, so the load that follows starts fresh.
        adSdk.clearCache();
        loadVideo();
    }

    public void showVideoAdDefault(AdType pointKey) {
        showVideoAdWithSceneParams(pointKey, null, null);
    }


    public void onVideoResult(int videoResultCode, String videoResultMessage) {
        // The lock is removed on every result, load_failed included, so the next request goes
        // through at once.
        gameRoot.gameController.flagStore.remove("LockAdPointId");
        AdType pointKey = currentAdType;
        // load_failed is not passed to the controller; "finish" reports a full view, and any other
        // message reports an incomplete one.
        if (!videoResultMessage.equals("load_failed")) {
            boolean finished = videoResultMessage.equals("finish");
            gameRoot.gameController.onVideoRewardResult(pointKey, finished);
        }
    }

    public void vibrateIfEnabled(int millis) {
        if (gameRoot.settings.shockOn)
            adSdk.vibrate(millis);
    }

    public void showVideoAdWithParams(AdType pointId, String positionId, ObjectMap<String, String> stringStringObjectMap) {
        // While the flagStore still holds the lock, further video requests are dropped without a
        // call to the bridge.
        if (gameRoot.gameController.flagStore.contains("LockAdPointId")) {
            return;
        }
        // The lock is added through flagStore.schedule with 0.3f, which limits how fast repeat
        // taps can send requests.
        gameRoot.gameController.flagStore.schedule(0.3f, null, "LockAdPointId");
        LayoutUtils.log("TagHelper", "showVideo...", pointId.positionId);
        currentAdType = pointId;
        adSdk.tryTrack(pointId.positionId, pointId.code, positionId, stringStringObjectMap);
    }

    public void tryShowSlotRewardAd() {
        // rounds are only counted while cash is sufficient
        boolean cashNotEnough = gameRoot.gameController.slotModule.getSpinCount() <= 0;
        if (!cashNotEnough) {
            slotRewardCount++;
            slotRewardRound++;
            if (LayoutUtils.loggingEnabled) {
                int interval = gameRoot.gameController.sessionModule.getAccount().slotRewardFullInterval;
                LayoutUtils.log("TagHelper", "SlotMachine allowShowFullAdSlotReward count:" + slotRewardCount + ", interval:" + interval + ", round:" + slotRewardRound);
            }
        }
        loadFullAd(AdType.FullAd_SlotReward);
    }

    public void showVideoAdWithScene(AdType pointKey, String sceneId) {
        showVideoAdWithSceneParams(pointKey, sceneId, null);
    }

    public void showFullAdWithParams(AdType pointKey, String positionId, ObjectMap<String, String> stringStringObjectMap) {
        if (!canShowFullAd(pointKey)) {
            return;
        }
        if (LayoutUtils.loggingEnabled)
            LayoutUtils.log("TagHelper", "showFullAd...", pointKey);

        if (pointKey == AdType.FullAd_SlotReward) {
            // Once the ad is shown, a new run of interval + 1 rounds must be counted before the
            // next one.
            slotRewardRound = 0;
        }

        adSdk.trackEvent(pointKey.positionId, pointKey.code, positionId, stringStringObjectMap);
    }

    public void loadFullAd(AdType pointId) {
        if (LayoutUtils.loggingEnabled)
            LayoutUtils.log("TagHelper", "loadFullAd...", pointId);
        adSdk.setSize(pointId.positionId, pointId.code);
    }

    public void showVideoAdWithSceneParams(AdType pointKey, String positionId, ObjectMap<String, String> stringStringObjectMap) {
        showVideoAdWithParams(pointKey, positionId, stringStringObjectMap);
    }

    public boolean isSlotRewardAllowed() {
        if (slotRewardCount <= 0)
            return false;

        int interval = gameRoot.gameController.sessionModule.getAccount().slotRewardFullInterval;
        // With an interval of 2, the ad is allowed once round reaches 3; with no counted rounds at
        // all (count 0), it is refused.
        boolean allow = slotRewardRound >= interval + 1;
        if (LayoutUtils.loggingEnabled)
            LayoutUtils.log("TagHelper", "SlotMachine allowShowFullAdSlotReward:" + allow + ", count:" + slotRewardCount + ", interval:" + interval + ", round:" + slotRewardRound);
        return allow;
    }

    public void loadFullAdWithScene(AdType pointId, String positionId) {
        loadFullAdWithParams(pointId, positionId, null);
    }

    public void showFullAdWithType(AdType pointKey) {
        showFullAdWithParams(pointKey, null, null);
    }

    public void loadFullAdWithParams(AdType pointId, String positionId, ObjectMap<String, String> stringStringObjectMap) {
        // The video load starts before openPage, so every path through here also reloads the
        // rewarded video.
        loadVideo();
        adSdk.openPage(pointId, positionId, stringStringObjectMap);
    }

    public void showSlotRewardAd() {
        showFullAdWithType(AdType.FullAd_SlotReward);
    }

    public void loadFullAdDefault(AdType pointKey) {
        loadFullAdWithParams(pointKey, null, null);
    }

    public void loadVideo() {
        LayoutUtils.log("TagHelper", "loadVideo...");
        adSdk.loadRewardVideo();
    }

    // The names the pages call, each joined to the method above that does that work. A page with a
    // video button loads the video and logs its ad position when it opens; the button shows it.
    public void showAd(AdType pointKey) { if (pointKey.positionId > 0) showFullAdWithType(pointKey); else showVideoAd(pointKey); }
    public void showFullAd(AdType pointKey) { showFullAdWithType(pointKey); }
    public void show(AdType pointKey) { showVideoAd(pointKey); }
    public void showVideo(AdType pointKey) { showVideoAd(pointKey); }
    public void playVideo(AdType pointKey) { showVideoAd(pointKey); }
    public void playVideoAd(AdType pointKey) { showVideoAd(pointKey); }
    public void requestVideo(AdType pointKey) { showVideoAd(pointKey); }
    /**
     * These names go through loadFullAdWithParams, so each one starts a video load and calls
     * openPage with no position or map.
     */
    public void showRewardAd(AdType pointKey) { loadFullAdDefault(pointKey); }
    public void prepare(AdType pointKey) { loadFullAdDefault(pointKey); }
    public void preload(AdType pointKey) { loadFullAdDefault(pointKey); }
    public void preloadVideo(AdType pointKey) { loadFullAdDefault(pointKey); }
    public void markAdPosition(AdType pointKey) { loadFullAdDefault(pointKey); }
    public void showCountdown(AdType pointKey) { loadFullAdDefault(pointKey); }
    /**
     * Unlike preload with an AdType, this one calls only setSize and starts no video load.
     */
    public void preloadAd(AdType pointKey) { loadFullAd(pointKey); }
    public void preload() { loadVideo(); }
    public void preloadVideo() { loadVideo(); }
    public void loadVideos() { loadVideo(); }
    public void refresh() { loadVideo(); }
    public void vibrate(int millis) { vibrateIfEnabled(millis); }
    public void playEffect(int millis) { vibrateIfEnabled(millis); }
    /**
     * The code is not read, and the message picks the outcome just as it does in onVideoResult.
     */
    public void onError(int code, String message) { onVideoResult(code, message); }
}
