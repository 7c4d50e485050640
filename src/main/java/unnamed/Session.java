/*
 * Wraps the AdCacheManager from AdManager2 for one AdRequestBuilder owner. Every read first runs
 * clearCache for the owner, then returns null when the owner has no cached entries. Every store
 * calls removeCache for the ad, then putCache with forceCleared set on it.
 */
package unnamed;

public class Session {
    AdRequestBuilder owner;
    AdCacheManager store;

    Session(AdRequestBuilder o) {
        owner = o;
        store = AdManager2.getInstance().getDataPersister();
    }

    void validate() {
        store.clearCache(owner);
    }

    public void save(AdCache e) {
        store.removeCache(owner, e);
    }

    boolean hasValue() {
        return load() != null;
    }

    AdCache load() {
        // hasValue and take both call load, so even a plain presence check runs clearCache first.
        validate();
        return store.getCacheSize(owner) == 0 ? null : store.getCachedAd(owner);
    }

    void setValue(AdCache info) {
        info.setForceCleared(true);
        store.putCache(info);
    }

    // The position's pool of loaded ads, as AdShowController uses it.
    void put(AdCache ad) {
        save(ad);
        setValue(ad);
    }

    AdCache take() {
        return load();
    }

    /**
     * Calls removeCache through save without putting the ad back.
     */
    void remove(AdCache ad) {
        save(ad);
    }
}
