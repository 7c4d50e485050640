package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a position's ad events to its listeners, in the order they were added.
 */
public class ListenerDispatcher {
    private final AdRequestBuilder owner;
    private final CopyOnWriteArrayList<SessionListener> listeners = new CopyOnWriteArrayList<>();

    ListenerDispatcher(AdRequestBuilder owner) {
        this.owner = owner;
    }

    void addListener(SessionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void addFirstListener(SessionListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            listeners.add(0, listener);
        }
    }

    void removeListener(SessionListener listener) {
        listeners.remove(listener);
    }

    /** The player asked to see this position's ad. */
    void notifyShow() {
        AdEventReporter.reportAdTrigger(owner, owner.isRequesting());
    }

    /** A cached ad is there at once. */
    void dispatchUpdate(AdCache ad) {
        notifyFinished(ad);
    }

    void notifyShown(AdCache ad) {
        for (SessionListener l : listeners) l.onShown(ad);
    }

    void notifyClosed(AdCache ad) {
        for (SessionListener l : listeners) l.onClosed(ad);
    }

    void notifyFinished(AdCache ad) {
        for (SessionListener l : listeners) l.onUpdated(ad);
    }

    void notifyRewarded(AdCache ad, ValueHolder status) {
        for (SessionListener l : listeners) l.onUpdatedWith(ad, status);
    }

    void notifyFailed(AdErrorCode error) {
        for (SessionListener l : listeners) l.onError(error);
    }

    void notifyClicked(AdCache ad) {
        for (SessionListener l : listeners) l.onCancelled(ad);
    }
}
