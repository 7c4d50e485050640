package unnamed;

import java.util.Map;

/**
 * Reports one position's ad events (trigger, show, failure, close, reward, click, page show).
 */
public class AdEventDispatcher implements AdListener {
    private final AdRequestBuilder owner;

    AdEventDispatcher(AdRequestBuilder owner) {
        this.owner = owner;
    }

    void onPrepare(boolean force) {
        owner.getPositionState().onTrigger();
    }

    void onAdShown(AdCache ad) {
        AdEventReporter.reportAdShow(owner, ad.getElapsedTime(), ad);
    }

    @Override
    public void onShowFailed(AdErrorCode code) {
        AdEventReporter.reportAdFail(owner, System.currentTimeMillis(), code);
    }

    void onAdRemoved(AdCache ad) {
        if (ad != null) {
            AdEventReporter.reportAdClose(owner, ad.getElapsedSinceStart(), ad);
        }
    }

    void onAdStored(AdCache ad) {
    }

    void onAdDiscarded(AdCache ad) {
    }

    void onAdRewarded(AdCache ad) {
        if (ad != null) {
            AdEventReporter.reportAdReward(owner, ad.getElapsedSinceStart(), ad);
        }
    }

    void onAdClicked(AdCache ad) {
        if (ad != null) {
            AdEventReporter.reportAdClick(owner, ad.getElapsedSinceStart(), ad);
        }
    }

    /** The game's page-show log for this position. */
    public void report(Map<String, Object> params) {
        AdEventReporter.reportPageShow(owner, params);
    }
}
