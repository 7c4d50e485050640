/*
 * Callbacks for an interstitial ad's lifecycle: init, load, show, open, click, close and reward,
 * plus custom events with a JSON payload. The failure callbacks receive an error string.
 */
package unnamed;

import org.json.JSONObject;

public interface InterstitialAdListener extends MarkerInterface {
    void onInterstitialAdRewarded(String rewardName, int rewardAmount);

    void onInterstitialClick();

    void onInterstitialClose();

    void onInterstitialEventNotificationReceived(String event, JSONObject data);

    void onInterstitialInitFailed(String error);

    void onInterstitialInitSuccess();

    void onInterstitialLoadFailed(String error);

    void onInterstitialLoadSuccess();

    void onInterstitialOpen();

    void onInterstitialShowFailed(String error);

    void onInterstitialShowSuccess();
}
