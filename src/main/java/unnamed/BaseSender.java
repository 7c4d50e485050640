package unnamed;

import android.content.Context;

import java.util.List;

/**
 * One way of sending the cached coin bills (to the hub app, to the server, or none), driven by
 * DataSyncManager: getDelay schedules the next execute; a sent batch comes back through
 * enqueue(List) and is archived, a failed one through reportFailure and stays for the next try.
 */
abstract class BaseSender {
    final Context context;
    final DataSyncManager manager;
    /** False once a send found nothing; a new record sets it again. */
    boolean hasData = true;
    /** True while a batch is in flight. */
    boolean running;

    BaseSender(Context context, DataSyncManager manager) {
        this.context = context;
        this.manager = manager;
    }

    BillCache getStorage() {
        return manager.getDataStore();
    }

    int getPendingCount() {
        return getStorage().getCount();
    }

    boolean isReady() {
        return manager.isReadyToSend();
    }

    boolean isBlocked() {
        return running;
    }

    /** A send is already scheduled. */
    boolean isBusy() {
        return manager.getWorkHandler().hasMessages(9);
    }

    boolean isPaused() {
        return !hasData;
    }

    public boolean shouldDrop() {
        return false;
    }

    long getDelay() {
        return prepare();
    }

    /**
     * The delay before the next execute; zero or less stops the automatic sending.
     */
    public long prepare() {
        return -1;
    }

    public boolean execute() {
        return false;
    }

    void afterDispatch() {
    }

    /**
     * A bill was stored (BillEvents): there is something to send again.
     */
    void enqueue(TaskRecord record) {
        hasData = true;
    }

    /**
     * A coin event: it is stored as a bill, which comes back through enqueue(TaskRecord).
     */
    void enqueue(NotificationConfig config) {
        getStorage().addFromRecord(config);
    }

    /**
     * The records that reached the other side: they are archived on the work thread.
     */
    void enqueue(List<TaskRecord> sent) {
        running = false;
        manager.enqueueBills(sent);
    }

    void reportFailure(List<TaskRecord> records, String message) {
        running = false;
        Logger.debug(AdsManager.TAG, "[发送失败]" + (records == null ? 0 : records.size()) + "条:" + message);
    }
}
