/*
 * Keeps cached ads in lists keyed by placement id, and hands them out by the position's own
 * placement id first and its local module id second. getCachedAd first moves matching ads out of
 * the shared TimeoutCacheStore into this map, then scans the lists in insertion order and returns
 * the first ad whose type the placement accepts, leaving it cached. Callers take it out with
 * removeCache. clearCache closes and drops ads that are no longer valid but keeps valid ones.
 * Every public query reads both ids from full.getPositionState().
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdCacheManager {
    /**
     * Maps an ad id to the ads cached under it. putCache creates each list on first use. A
     * CopyOnWriteArrayList lets clearCache remove entries while its for-each loop walks a snapshot
     * of the list.
     */
    private HashMap<Integer, CopyOnWriteArrayList<AdCache>> cacheMap;

    /**
     * Returns the first non-null entry, in insertion order, that passes the type filters, or null.
     * A type in excludedTypes is rejected even if allowedTypes lists it. A null or empty
     * allowedTypes accepts every type that is not excluded. Example: allowed {A}, excluded {B}: a
     * B entry is logged and skipped, and the next A entry is returned.
     */
    private AdCache findCachedAd(int placement_id, AdRequestBuilder full, boolean searchInShowList) {
        Set<AdConstants> allowedAdType = full.getPositionState().placement.allowedTypes;
        Set<AdConstants> disabledAdType = full.getPositionState().placement.excludedTypes;
        CopyOnWriteArrayList<AdCache> caches = this.cacheMap.get(Integer.valueOf(placement_id));
        if (caches == null || caches.isEmpty()) {
            return null;
        }
        Iterator<AdCache> it = caches.iterator();
        while (it.hasNext()) {
            AdCache cachedItem = it.next();
            if (cachedItem != null) {
                AdConstants type = cachedItem.getCacheState();
                // When searching for an ad to show, entries whose cache is no longer valid are
                // passed over silently, before any type check or log line.
                if (searchInShowList && !cachedItem.isCacheValid()) {
                    continue;
                } else if (disabledAdType != null && disabledAdType.size() > 0 && disabledAdType.contains(type)) {
                    full.log("当前广告位不支持已有的缓存广告:" + type);
                } else if (allowedAdType == null || allowedAdType.size() <= 0 || allowedAdType.contains(type)) {
                    return cachedItem;
                } else {
                    full.log("当前广告位不支持已有的缓存广告:" + type);
                }
            }
        }
        return null;
    }

    /**
     * Only placements with a loaded AdOrder can recover timeout caches, because the order's items
     * supply the platform and unit ids to look up.
     */
    private void fetchTimeoutCache(int placement_id, AdRequestBuilder full) {
        AdOrder order = AdOrderManager.getInstance().loadOrder(placement_id);
        if (order != null) {
            log("开始在ads中搜索[" + placement_id + "]超时缓存...");
            restoreTimeoutCache(full, order);
        }
    }

    private void log(String msg) {
        Logger.debug("AdCacheManager", msg);
    }

    /**
     * Refreshes the shared timeout store, then, for each order item, looks up a timeout cache by
     * platform and unit id. A hit is kept only if its type is in the local module's
     * timeoutCacheTypes. The ad is removed from the store before putCache, so it never sits in
     * both places. putCache files it under the ad's own getAdId(), not necessarily under the
     * order's placement.
     */
    private void restoreTimeoutCache(AdRequestBuilder full, AdOrder order) {
        TimeoutCacheStore cacheManager = TimeoutCacheStore.getInstance();
        Set<AdConstants> allowedAdType = full.getPositionState().localModule.timeoutCacheTypes;
        cacheManager.refresh();
        if (cacheManager.getCaches() == null || cacheManager.getCaches().size() == 0) {
            log("ads中不存在任何超时缓存");
            return;
        }
        for (AdOrder.Item item : order.getItems()) {
            AdCache timeoutCache = cacheManager.find(item.getPlatform(), item.getUnitId());
            if (timeoutCache != null && allowedAdType.contains(timeoutCache.getCacheState())) {
                log("ads中找到一个可用的超时缓存：" + timeoutCache.getCacheState() + ", unitId=" + item.getUnitId());
                cacheManager.remove(timeoutCache);
                putCache(timeoutCache);
            }
        }
    }

    public AdCacheManager() {
        this.cacheMap = new HashMap<>();
    }

    /**
     * Runs the same pass over the placement's list and then the local module's list. A valid ad is
     * kept. An invalid one is closed and then removed. A null entry is removed without a close
     * call. If both ids are equal, the second pass walks the same list again and finds only valid
     * entries.
     */
    public void clearCache(AdRequestBuilder full) {
        int placement_id = full.getPositionState().placement.id;
        int replace_placement_id = full.getPositionState().localModule.id;
        CopyOnWriteArrayList<AdCache> caches = this.cacheMap.get(Integer.valueOf(placement_id));
        if (caches != null && !caches.isEmpty()) {
            for (AdCache cachedItem : caches) {
                // valid ads stay cached; the rest are destroyed and dropped
                if (cachedItem != null) {
                    if (cachedItem.isCacheValid()) {
                        continue;
                    }
                    cachedItem.close();
                }
                // Removing inside the for-each is allowed here because the iterator works on a
                // snapshot of the copy-on-write list.
                caches.remove(cachedItem);
            }
        }
        CopyOnWriteArrayList<AdCache> replaceCaches = this.cacheMap.get(Integer.valueOf(replace_placement_id));
        if (replaceCaches != null && !replaceCaches.isEmpty()) {
            for (AdCache cachedItem2 : replaceCaches) {
                if (cachedItem2 != null) {
                    if (cachedItem2.isCacheValid()) {
                        continue;
                    }
                    cachedItem2.close();
                }
                replaceCaches.remove(cachedItem2);
            }
        }
    }

    /**
     * Adds the entry counts of the two lists read from the position state. A null builder gives 0.
     */
    public int getCacheSize(AdRequestBuilder full) {
        if (full == null) {
            return 0;
        }
        int placement_id = full.getPositionState().placement.id;
        int replace_placement_id = full.getPositionState().localModule.id;
        int cacheSize = 0;
        CopyOnWriteArrayList<AdCache> caches = this.cacheMap.get(Integer.valueOf(placement_id));
        if (!(caches == null || caches.isEmpty())) {
            cacheSize = 0 + caches.size();
        }
        CopyOnWriteArrayList<AdCache> replaceCaches = this.cacheMap.get(Integer.valueOf(replace_placement_id));
        if (replaceCaches != null && !replaceCaches.isEmpty()) {
            cacheSize += replaceCaches.size();
        }
        return cacheSize;
    }

    /**
     * Uses show mode, so ads whose cache is no longer valid are never returned.
     */
    public AdCache getCachedAd(AdRequestBuilder full) {
        return getCachedAd(full, true);
    }

    /**
     * Before searching, pulls timeout caches into the map for the placement and, if it differs,
     * for the local module id, so those ads can be found by the search. The placement's own list
     * is searched first. The local module's list is only a fallback when the ids differ. The ad
     * found is not removed from its list.
     */
    public AdCache getCachedAd(AdRequestBuilder full, boolean forShow) {
        if (full == null) {
            return null;
        }
        int placement_id2 = full.getPositionState().placement.id;
        int replace_placement_id2 = full.getPositionState().localModule.id;
        fetchTimeoutCache(placement_id2, full);
        if (placement_id2 != replace_placement_id2) {
            fetchTimeoutCache(replace_placement_id2, full);
        }
        log("开始在adc中搜索[" + placement_id2 + "]缓存...");
        AdCache cachedAd = findCachedAd(placement_id2, full, forShow);
        if (cachedAd != null) {
            log("在adc中找到[" + placement_id2 + "]缓存--->" + cachedAd.getCacheState());
            return cachedAd;
        } else if (placement_id2 != replace_placement_id2) {
            log("开始在adc中搜索本地模块ID[" + replace_placement_id2 + "]缓存...");
            AdCache cachedAd2 = findCachedAd(replace_placement_id2, full, forShow);
            if (cachedAd2 != null) {
                log("在adc中找到[" + replace_placement_id2 + "]缓存-->" + cachedAd2.getCacheState());
                return cachedAd2;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Files the ad under getAdId(). A null ad is ignored. Nothing checks for duplicates, so the
     * same ad added twice appears twice and can be returned twice.
     */
    public void putCache(AdCache ad) {
        if (ad == null) {
            return;
        }
        int placement_id2 = ad.getAdId();
        CopyOnWriteArrayList<AdCache> caches = this.cacheMap.get(Integer.valueOf(placement_id2));
        if (caches == null) {
            caches = new CopyOnWriteArrayList<>();
            this.cacheMap.put(Integer.valueOf(placement_id2), caches);
        }
        caches.add(ad);
    }

    /**
     * Tries the placement's list first and then the local module's list. It returns the result of
     * the list's remove call, and false if the builder is null or neither list holds the ad.
     */
    public boolean removeCache(AdRequestBuilder full, AdCache ad) {
        if (full == null) {
            return false;
        }
        int placement_id = full.getPositionState().placement.id;
        int replace_placement_id = full.getPositionState().localModule.id;
        CopyOnWriteArrayList<AdCache> caches = this.cacheMap.get(Integer.valueOf(placement_id));
        if (caches != null && !caches.isEmpty() && caches.contains(ad)) {
            return caches.remove(ad);
        }
        CopyOnWriteArrayList<AdCache> replaceCaches = this.cacheMap.get(Integer.valueOf(replace_placement_id));
        if (replaceCaches == null || replaceCaches.isEmpty() || !replaceCaches.contains(ad)) {
            return false;
        }
        return replaceCaches.remove(ad);
    }
}
