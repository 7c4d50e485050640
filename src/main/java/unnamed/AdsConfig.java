package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One request of a position: it tries the position's networks in turn until one loads, and passes
 * the loaded ad and its events to the builder's listener (the position's AdRequester).
 */
public class AdsConfig {
    private final AdsConfigBuilder builder;
    private final List<AdConstants> queue = new ArrayList<>();
    private String lastError = "no ad network configured";
    private boolean ready;
    private int tries;

    AdsConfig(AdsConfigBuilder builder) {
        this.builder = builder;
    }

    public AdsConfigBuilder getConfigBuilder() {
        return builder;
    }

    public void start() {
        if (builder.getInterstitialAdapters() != null) {
            for (AdConstants type : AdConstants.values()) {
                if (builder.getInterstitialAdapters().contains(type)) {
                    queue.add(type);
                }
            }
        }
        next();
    }

    /** Tries the next network; when none is left, the request fails. */
    private void next() {
        if (queue.isEmpty()) {
            SessionListener listener = builder.getAdFormat();
            if (listener != null) {
                listener.onError(AdErrorCode.create(lastError));
            }
            return;
        }
        AdConstants type = queue.remove(0);
        AdConfig adapter = type.createAdapter();
        if (adapter == null) {
            lastError = type.getName() + ": no adapter";
            next();
            return;
        }
        tries++;
        adapter.start(this, type);
    }

    public boolean isReady() {
        return ready;
    }

    void prepareShow() {
    }

    void reset() {
    }

    void onLoaded(AdConfig adapter, AdHolder holder) {
        ready = true;
        holder.setAdUnit(adapter.getState());
        AdCache cache = new AdCache(this);
        cache.bindCache(adapter, holder, tries);
        adapter.cache = cache;
        SessionListener listener = builder.getAdFormat();
        if (listener != null) {
            listener.onUpdated(cache);
        }
    }

    void onFailed(AdConfig adapter, String msg) {
        lastError = adapter.getState().getName() + ": " + msg;
        next();
    }

    void onShown(AdConfig adapter) {
        SessionListener listener = builder.getAdFormat();
        if (listener != null) listener.onShown(adapter.cache);
    }

    void onShowFailed(AdConfig adapter, String msg) {
        SessionListener listener = builder.getAdFormat();
        if (listener != null) listener.onError(AdErrorCode.create(msg));
    }

    void onRewarded(AdConfig adapter, ValueHolder value) {
        SessionListener listener = builder.getAdFormat();
        if (listener != null) listener.onUpdatedWith(adapter.cache, value);
    }

    void onClicked(AdConfig adapter) {
        SessionListener listener = builder.getAdFormat();
        if (listener != null) listener.onCancelled(adapter.cache);
    }

    void onClosed(AdConfig adapter) {
        SessionListener listener = builder.getAdFormat();
        if (listener != null) listener.onClosed(adapter.cache);
    }
}
