/*
 * Handler bound to a given Looper that relays message codes to a DataSyncManager. Code 10 runs
 * scheduleAutoSync, 9 runs resendIfChanged with arg1, 1 and 2 enqueue an event or a bill carried
 * in obj, and 20 removes a list of records from the data store. The manager is held weakly, so the
 * handler does not keep it alive, and once it is collected every message is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;
import java.util.List;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class CallbackHandler extends Handler {
    private WeakReference<DataSyncManager> callbackRef;

    void scheduleDelayedTimeout() {
        Message msg = Message.obtain();
        msg.what = 10;
        // Fires the code-10 auto-sync after 10 seconds.
        this.sendMessageDelayed(msg, 10000L);
    }

    void postTimeout() {
        Message msg = Message.obtain();
        msg.what = 10;
        this.sendMessage(msg);
    }

    void scheduleProgress(int roomId, long elapsed) {
        // Only the latest pending code-9 message survives, and a negative delay is clamped, so an
        // elapsed of -5 sends at once.
        this.removeMessages(9);
        long delay = Math.max(0L, elapsed);
        Message msg = Message.obtain();
        msg.what = 9;
        msg.arg1 = roomId;
        this.sendMessageDelayed(msg, delay);
    }

    void postResults(List<TaskRecord> list) {
        // Null or empty lists send nothing.
        if (list != null && list.size() != 0) {
            Message msg = Message.obtain();
            msg.what = 20;
            msg.obj = list;
            this.sendMessage(msg);
        }
    }

    CallbackHandler(DataSyncManager storageLike, Looper looper) {
        super(looper);
        this.callbackRef = new WeakReference<>(storageLike);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DataSyncManager manager = this.callbackRef.get();
        if (manager == null) {
            return;
        }

        if (msg.what == 10) {
            manager.scheduleAutoSync();
        } else if (msg.what == 9) {
            manager.resendIfChanged(msg.arg1);
        } else if (msg.what == 1) {
            NotificationConfig domainEvent = (NotificationConfig) msg.obj;
            manager.enqueueEvent(domainEvent);
        } else if (msg.what == 2) {
            TaskRecord domainBill = (TaskRecord) msg.obj;
            manager.enqueueBill(domainBill);
        } else if (msg.what == 20) {
            List<TaskRecord> bills = (List) msg.obj;
            manager.getDataStore().removeAll(bills);
        }

    }
}
