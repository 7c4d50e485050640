package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class AdManager2 {
    private DataPersister dataPersister;

    private AdSlotStore adSlotStore;
    private AdLoaderHub adLoaderHub;
    private boolean initialized;
    /**
     * volatile makes a fully constructed instance visible to threads that skip the lock after the
     * first null check.
     */
    private volatile static AdManager2 instance;
    private Context appContext;

    private AdManager2() {
        this.adSlotStore = new AdSlotStore();
        this.dataPersister = new DataPersister();
        adLoaderHub = AdLoaderHub.getInstance();
    }

    /**
     * The second null check inside the lock stops two racing threads from both constructing an
     * instance.
     */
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

    /**
     * Returns null until initialize has stored the application context.
     */
    public static Context getAppContext() {
        return instance.appContext;
    }

    /**
     * Only positions flagged loadOnInit are loaded. An exception from any position ends the loop,
     * so the remaining positions are not preloaded.
     */
    private void preloadAds(Context context) {
        try {
            HashMap<Integer, AdPositionConfig> config = AdPlacementConfig.getInstance().getPositions();
            if (config == null || config.isEmpty()) return;
            for (Integer key : config.keySet()) {
                AdPositionConfig value = config.get(key);
                if (value.isLoadOnInit()) {
                    if (AdLog.isDebug())
                        AdLog.log("AdcAPI", "start preLoadAd：" + value.positionId);
                    AdRequestBuilder builder = getAd(value.positionId);
                    builder.getCallback().init(context);
                    builder.load();
                } else {
                    if (AdLog.isDebug())
                        AdLog.log("AdcAPI", "no preLoadAd：" + value.positionId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.log("AdcAPI", "startPreLoad：" + e.getMessage());
        }
    }

    /**
     * Can return null. The listener is attached only when a builder exists.
     */
    public AdRequestBuilder fetchAd(int positionId, @NonNull SessionListener label) {
        AdRequestBuilder builder = getAd(positionId);
        if (builder != null) {
            builder.setListener(label);
        }
        return builder;
    }

    public void loadAd(int positionId, @NonNull SessionListener label) {
        adLoaderHub.loadAd(positionId, label);
    }


    public synchronized AdRequestBuilder getAd(int positionId) {
        return adSlotStore.getAd(positionId);
    }

    public DataPersister getDataPersister() {
        return dataPersister;
    }

    public synchronized void requestAd(int positionId, @NonNull SessionListener label) {
        adLoaderHub.requestAd(positionId, label);
    }

    /**
     * Runs once. appContext is stored before preloadAds, so getAppContext already returns it while
     * ads preload.
     */
    public void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            appContext = context.getApplicationContext();
            // Called before preloadAds so the placement config exists when its positions are read.
            AdPlacementConfig.getInstance();
            preloadAds(context);
            AdActivityUtil.getInstance().init(context);
            if (AdLog.isDebug())
                AdDebugTool.init(context);
        }
    }
}
