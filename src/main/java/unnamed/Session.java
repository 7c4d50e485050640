package unnamed;

public class Session {
    AdRequestBuilder owner;
    AdCache store;

    Session(AdRequestBuilder o) {
        owner = o;
        store = AdManager2.getInstance().getDataPersister();
    }

    void validate() {
        store.validate(owner);
    }

    /**
     * Removes the given entry from this owner's cache; nothing is stored.
     */
    public void save(CachedAd e) {
        store.removeCache(owner, e);
    }

    boolean hasValue() {
        return load() != null;
    }

    CachedAd load() {
        validate();
        // Validation runs first, and an empty cache gives null.
        return store.getCacheSize(owner) == 0 ? null : store.getCachedAd(owner);
    }

    void setValue(CachedAd info) {
        info.setForceCleared(true);
        store.putCache(info);
    }
}
