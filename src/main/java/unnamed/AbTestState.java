package unnamed;

/**
 * Stamps each A/B refresh in the store whose "task_updata_time" the 8-hour cool-down counts from.
 */
public enum AbTestState {
    INSTANCE;

    private PreferenceStore store;

    void attach(PreferenceStore store) {
        this.store = store;
    }

    public void refresh() {
        if (store != null) {
            store.putLong("task_updata_time", System.currentTimeMillis());
        }
    }
}
