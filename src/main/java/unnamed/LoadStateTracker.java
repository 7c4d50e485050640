package unnamed;

/**
 * Whether a position is loading: a load goes to the hub only when none is running.
 */
class LoadStateTracker {
    private final AdRequestBuilder owner;
    private boolean loading;

    LoadStateTracker(AdRequestBuilder owner) {
        this.owner = owner;
    }

    void startLoading() {
        if (!loading) {
            loading = true;
            AdLoaderHub.getInstance().requestAd(owner.getPositionState().positionKey, null);
        }
    }

    boolean isLoading() {
        return loading;
    }

    void reset() {
        loading = false;
    }

    void addAd(AdCache ad) {
        owner.getAdLoader().put(ad);
    }

    boolean hasAd() {
        return owner.getAdLoader().hasValue();
    }

    void onAdFinished(AdCache ad) {
        loading = false;
    }

    void onAdClosed(AdCache ad) {
    }

    void onAdClicked(AdCache ad) {
    }
}
