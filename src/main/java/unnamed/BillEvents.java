package unnamed;

import android.os.Message;

/**
 * Tells DataSyncManager, on its work thread, of each coin bill stored, so that its sender wakes up.
 */
class BillEvents {
    private static final BillEvents instance = new BillEvents();

    static BillEvents getInstance() {
        return instance;
    }

    void post(TaskRecord bill) {
        CallbackHandler handler = DataSyncManager.getInstance(AdsManager.getInstance().getContext()).getWorkHandler();
        Message.obtain(handler, 2, bill).sendToTarget();
    }
}
