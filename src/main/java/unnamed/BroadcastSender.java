package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Network mode: sends the cached coin bills to the task server through TaskUploader.
 */
class BroadcastSender extends BaseSender implements ListCallback {

    BroadcastSender(Context context, DataSyncManager manager) {
        super(context, manager);
    }

    @Override
    public boolean execute() {
        if (!isReady() || isBlocked()) {
            return false;
        }
        List<TaskRecord> records = getStorage().getRecent(10);
        if (records.isEmpty()) {
            hasData = false;
            return false;
        }
        running = true;
        new TaskUploader(this).uploadTasks(records);
        return true;
    }

    @Override
    public long prepare() {
        hasData = getPendingCount() > 0;
        return hasData ? 5000L : 10000L;
    }

    @Override
    public void onItems(List<TaskRecord> items) {
        enqueue(items);
    }

    @Override
    public void onItemsWithMessage(List<TaskRecord> items, String message) {
        reportFailure(items, message);
    }
}
