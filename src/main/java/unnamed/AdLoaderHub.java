package unnamed;

import android.util.SparseArray;

/**
 * Joins each ad position to its requester: loads go out through the requester, and what the
 * networks answer comes back to the position's controller.
 */
public class AdLoaderHub {
    private static final AdLoaderHub instance = new AdLoaderHub();
    private final SparseArray<BaseAdController> controllers = new SparseArray<>();
    private final SparseArray<AdRequester> requesters = new SparseArray<>();

    public static AdLoaderHub getInstance() {
        return instance;
    }

    public synchronized void register(int positionId, BaseAdController controller) {
        controllers.put(positionId, controller);
    }

    public synchronized BaseAdController getController(int positionId) {
        return controllers.get(positionId);
    }

    /** Adds the listener to the position and loads it. */
    public void loadAd(int positionId, SessionListener label) {
        AdManager2.getInstance().getAd(positionId).addListener(label).load();
    }

    /** Sends the position's request to the networks. */
    public void requestAd(int positionId, SessionListener label) {
        AdRequestBuilder position = AdManager2.getInstance().getAd(positionId);
        if (label != null) {
            position.addListener(label);
        }
        AdRequester requester;
        synchronized (this) {
            requester = requesters.get(positionId);
            if (requester == null) {
                requester = new AdRequester(positionId);
                requesters.put(positionId, requester);
            }
        }
        requester.setConfig(new RequestConfig(position)).loadAd();
    }

    void notifyFinished(int positionId, AdCache ad) {
        BaseAdController c = getController(positionId);
        if (c != null) c.onUpdated(ad);
    }

    void notifyError(int positionId, AdErrorCode error) {
        BaseAdController c = getController(positionId);
        if (c instanceof AdRequestBuilder) {
            ((AdRequestBuilder) c).adCallbacks.reset();
        }
        if (c != null) c.onError(error);
    }

    void notifyShown(int positionId, AdCache ad) {
        BaseAdController c = getController(positionId);
        if (c != null) c.onShown(ad);
    }

    void notifyClosed(int positionId, AdCache ad) {
        BaseAdController c = getController(positionId);
        if (c != null) c.onClosed(ad);
    }

    void notifyRewarded(int positionId, AdCache ad, ValueHolder reward) {
        BaseAdController c = getController(positionId);
        if (c != null) c.onUpdatedWith(ad, reward);
    }

    void notifyClicked(int positionId, AdCache ad) {
        BaseAdController c = getController(positionId);
        if (c != null) c.onCancelled(ad);
    }
}
