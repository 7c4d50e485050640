package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The base of every network adapter: one load of one network for one request. The adapter loads
 * in load() and reports what its SDK tells it through the on* methods, which go to the request.
 */
public abstract class AdConfig {
    protected AdsConfig host;
    protected AdConstants type = AdConstants.unknown;
    /** The network's placement id for this position (mtg_config "*_placement", else unitId). */
    protected String placementId = "";
    /** The position's name for this network (its "support" entry), the key of its unit id. */
    protected String unitId = "";
    protected AdHolder adHolder;
    AdCache cache;

    void start(AdsConfig host, AdConstants type) {
        this.host = host;
        this.type = type;
        AdPlacementRegistry registry = host.getConfigBuilder().getCallback();
        if (registry != null) {
            placementId = nonNull(registry.getPlacementId(type));
            unitId = nonNull(registry.getPlacementName(type));
        }
        // A network without its own placement config uses the position's name for it.
        if (placementId.isEmpty()) {
            placementId = unitId;
        }
        log("load " + type.getName());
        begin();
    }

    /** Loads; a base whose SDK must first be set up does that here. */
    protected void begin() {
        load();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /** Starts the SDK's load. */
    protected abstract void load();

    public AdConstants getState() {
        return type;
    }

    public Context getContext() {
        return host.getConfigBuilder().getContext();
    }

    public Activity getActivity() {
        return host.getConfigBuilder().getActivity();
    }

    public AdsConfigBuilder getConfigBuilder() {
        return host.getConfigBuilder();
    }

    protected void log(String msg) {
        Logger.debug("AdsAPI", "[" + type.getName() + "] " + msg);
    }

    // What the SDK reported.
    protected void onLoaded(AdHolder holder) {
        adHolder = holder;
        host.onLoaded(this, holder);
    }

    protected void onError(String msg) {
        log("load failed: " + msg);
        host.onFailed(this, msg);
    }

    protected void onShown() {
        host.onShown(this);
    }

    protected void onShowFailed(String msg) {
        host.onShowFailed(this, msg);
    }

    protected void onRewarded(ValueHolder value) {
        host.onRewarded(this, value);
    }

    protected void onClicked() {
        host.onClicked(this);
    }

    protected void onClosed() {
        host.onClosed(this);
    }
}
