package unnamed;

import android.app.Activity;

import java.util.Set;

/**
 * What an AdRequester asks the networks for, taken from its position's config and state.
 */
public class RequestConfig {
    public boolean enabled;
    public boolean useCache;
    public Activity activity;
    public int type;
    public String sourceName;
    public int maxLoads;
    public int moduleId;
    public int retryCount;
    public int maxRetry;
    public int priority;
    public Set<AdConstants> interstitialAdapters;
    public AdPlacementRegistry callback;
    public AdOptions options;
    public AdListener listener;

    RequestConfig(AdRequestBuilder position) {
        AdPositionState state = position.getPositionState();
        AdPositionConfig config = state.config;
        enabled = state.switchConfig.enabled;
        useCache = config.noCache;
        activity = state.activity;
        type = config.reward ? 1 : config.fullScreen ? 2 : config.banner ? 3 : 0;
        sourceName = config.positionName;
        maxLoads = config.positionId;
        moduleId = config.positionId;
        retryCount = config.retryTimes;
        maxRetry = config.retryTimes;
        priority = config.defaultPriority;
        interstitialAdapters = config.supported;
        callback = config.loaderConfig;
        listener = position.getListener();
    }
}
