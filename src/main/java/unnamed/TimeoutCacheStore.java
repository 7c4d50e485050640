package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ads that finished loading after their request had timed out, kept for a later request of
 * another position that allows their network.
 */
public class TimeoutCacheStore {
    private static final TimeoutCacheStore instance = new TimeoutCacheStore();
    private final CopyOnWriteArrayList<AdCache> caches = new CopyOnWriteArrayList<>();

    public static TimeoutCacheStore getInstance() {
        return instance;
    }

    public void add(AdCache cache) {
        caches.add(cache);
    }

    /** Drops the ads that are no longer valid. */
    public void refresh() {
        for (AdCache cache : caches) {
            if (!cache.isCacheValid()) {
                caches.remove(cache);
            }
        }
    }

    public CopyOnWriteArrayList<AdCache> getCaches() {
        return caches;
    }

    public AdCache find(String platform, String unitId) {
        Iterator<AdCache> it = caches.iterator();
        while (it.hasNext()) {
            AdCache cache = it.next();
            if (cache.getCacheState().getSource().equals(platform) && cache.getCacheKey().equals(unitId)) {
                return cache;
            }
        }
        return null;
    }

    public void remove(AdCache cache) {
        caches.remove(cache);
    }
}
