/*
 * Process-wide entry point for ads: one lazily created instance owns a slot store that hands out a
 * request builder per position id, a cache manager and the shared loader hub. initialize runs
 * once: it keeps the application context, preloads every position marked load-on-init, then sets
 * up activity tracking. Callers then fetch, load or request ads by position id, either attaching
 * SessionListener callbacks to the position's builder or passing them to the loader hub.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class AdManager2 {
    private AdCacheManager dataPersister;

    private AdSlotStore adSlotStore;
    private AdLoaderHub adLoaderHub;
    private boolean initialized;
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private volatile static AdManager2 instance;
    private Context appContext;

    private AdManager2() {
        this.adSlotStore = new AdSlotStore();
        this.dataPersister = new AdCacheManager();
        adLoaderHub = AdLoaderHub.getInstance();
    }

    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
        return instance;
    }

    public static Context getAppContext() {
        // Reads the field once into a local; before getInstance and initialize have run this
        // returns null.
        AdManager2 current = instance;
        return current == null ? null : current.appContext;
    }

    private void preloadAds(Context context) {
        try {
            HashMap<Integer, AdPositionConfig> config = AdPlacementConfig.getInstance().getPositions();
            if (config == null || config.isEmpty()) return;
            for (Integer key : config.keySet()) {
                AdPositionConfig value = config.get(key);
                // Only positions flagged load-on-init are started here; the others wait for a
                // request.
                if (value.isLoadOnInit()) {
                    if (Logger.isEnabled())
                        Logger.debug("AdcAPI", "start preLoadAd：" + value.positionId);
                    AdRequestBuilder builder = getAd(value.positionId);
                    // The position state is given the context before load is called on the
                    // builder.
                    builder.getPositionState().init(context);
                    builder.load();
                } else {
                    if (Logger.isEnabled())
                        Logger.debug("AdcAPI", "no preLoadAd：" + value.positionId);
                }
            }
        } catch (Exception e) {
            // A preload failure is logged and swallowed, so initialize still goes on to set up
            // activity tracking.
            e.printStackTrace();
            Logger.debug("AdcAPI", "startPreLoad：" + e.getMessage());
        }
    }

    public AdRequestBuilder fetchAd(int positionId, @NonNull SessionListener label) {
        AdRequestBuilder builder = getAd(positionId);
        // The slot store may return null for a position, in which case no listener is attached and
        // null is returned.
        if (builder != null) {
            builder.addListener(label);
        }
        return builder;
    }

    public void loadAd(int positionId, @NonNull SessionListener label) {
        adLoaderHub.loadAd(positionId, label);
    }


    public synchronized AdRequestBuilder getAd(int positionId) {
        return adSlotStore.getAd(positionId);
    }

    public AdCacheManager getDataPersister() {
        return dataPersister;
    }

    public synchronized void requestAd(int positionId, @NonNull SessionListener label) {
        adLoaderHub.requestAd(positionId, label);
    }

    public void initialize(Context context) {
        // The flag is set before any work, so a second call does nothing, even after a failed
        // preload.
        if (!initialized) {
            initialized = true;
            appContext = context.getApplicationContext();
            // Called only so the placement configuration singleton exists before preloadAds reads
            // its positions.
            AdPlacementConfig.getInstance();
            preloadAds(context);
            AdActivityUtil.getInstance().init(context);
            if (Logger.isEnabled())
                AdDebugTool.printConfig(context);
        }
    }

    /**
     * Returns the same object as getDataPersister.
     */
    public AdCacheManager getAdCache() {
        return dataPersister;
    }

    public void removeListener(int positionId, SessionListener listener) {
        AdRequestBuilder builder = getAd(positionId);
        if (builder != null) {
            builder.removeListener(listener);
        }
    }

    /** Reports the game's page logs of a position. */
    public AdEventDispatcher getReporter(int positionId) {
        // Precondition: getAd must return a builder for this position, since the result is
        // dereferenced directly.
        return getAd(positionId).frequencyController.adCache;
    }

    /**
     * Plain alias of getAd.
     */
    public AdRequestBuilder find(int positionId) {
        return getAd(positionId);
    }
}
