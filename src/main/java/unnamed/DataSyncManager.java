/*
 * A process-wide singleton that routes outgoing records to one lazily chosen BaseSender and
 * triggers sending on a dedicated HandlerThread through CallbackHandler. Whether sending is
 * possible depends on AdsManager: either the product is installed and ready, or network is
 * required and connected. A connectivity receiver flushes again when the network returns.
 * scheduleAutoSync and resendIfChanged work as a pair through the sender's hashCode.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.HandlerThread;

import java.util.List;

public class DataSyncManager {

    // singleton
    private static volatile DataSyncManager instance;

    // fields
    private BillCache dataStore;
    /**
     * Always the application context, taken from the context passed on the first getInstance call.
     */
    private Context context;
    private BaseSender sender;
    private CallbackHandler workHandler;

    // listener connectivity
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null)
                return;

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    flushPending();
                }
            }

        }
    };

    /**
     * The first flush is attempted before the receiver is registered. The receiver is added only
     * when network is required.
     */
    private DataSyncManager(Context context) {
        this.context = context.getApplicationContext();
        this.flushPending();
        if (AdsManager.getInstance().isNetworkRequired()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * Nothing is posted unless isReadyToSend passes; otherwise the attempt is dropped, not queued.
     */
    private void flushPending() {
        if (!isReadyToSend())
            return;
        getWorkHandler().postTimeout();
    }

    private CallbackHandler createWorkHandler() {
        // The thread name combines the HandlerThread class name with this object's hashCode. The
        // second argument is the thread priority.
        HandlerThread thread = new HandlerThread(HandlerThread.class.getName()+hashCode(), 1);
        thread.start();
        return new CallbackHandler(this, thread.getLooper());
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used, and
     * later arguments are ignored.
     */
    public static DataSyncManager getInstance(Context context) {
        if (DataSyncManager.instance == null)
            synchronized (DataSyncManager.class) {
                if (DataSyncManager.instance == null) {
                    DataSyncManager.instance = new DataSyncManager(context);
                }
            }
        return DataSyncManager.instance;
    }

    private void requestSync() {
        if (!isReadyToSend())
            return;
        getWorkHandler().scheduleDelayedTimeout();
    }

    /**
     * Synchronized so that only one sender is ever created. The choice is made once: TaskExecutor
     * if the product is installed, else BroadcastSender if network is required, else
     * UnsupportedSender.
     */
    private synchronized BaseSender getSender() {
        if (sender == null) {
            if (AdsManager.getInstance().isProductInstalled()) {
                this.sender = new TaskExecutor(context, this);
            } else if (AdsManager.getInstance().isNetworkRequired()) {
                this.sender = new BroadcastSender(context, this);
            } else {
                this.sender = new UnsupportedSender(context, this);
            }
        }
        return sender;
    }

    public synchronized CallbackHandler getWorkHandler() {
        if (workHandler == null)
            workHandler = createWorkHandler();
        return workHandler;
    }

    BillCache getDataStore() {
        if (dataStore == null) {
            dataStore = BillCache.initInstance(this.context);
        }
        return dataStore;
    }

    /**
     * Returns early only when the hash matches the current sender and that sender says to drop.
     * Any other case executes and then flushes.
     */
    void resendIfChanged(int senderHash) {
        if (getSender().hashCode() == senderHash && getSender().shouldDrop()) {
            return;
        }
        getSender().execute();
        flushPending();
    }

    void enqueueBills(List<TaskRecord> list) {
        getWorkHandler().postResults(list);
    }

    /**
     * A null packet is ignored. Every accepted packet triggers a flush attempt.
     */
    void enqueueBill(TaskRecord packet) {
        if (packet == null)
            return;
        getSender().enqueue(packet);
        flushPending();
    }

    void enqueueEvent(NotificationConfig packet) {
        if (packet == null)
            return;
        getSender().enqueue(packet);
        flushPending();
    }

    /**
     * On disconnect, a delayed timeout is still requested, but only if isReadyToSend passes.
     */
    void onNetworkChanged(boolean connected) {
        if (connected) {
            flushPending();
        } else {
            requestSync();
        }
    }

    /**
     * If the product is installed, readiness depends only on isProductReady, even when network is
     * also required. With neither mode configured, it returns false without logging.
     */
    boolean isReadyToSend() {
        String reason;

        if (AdsManager.getInstance().isProductInstalled()) {
            if (AdsManager.getInstance().isProductReady())
                return true;
            reason = "不能发送数据[太阳产品没有安装]";
        } else if (AdsManager.getInstance().isNetworkRequired()) {
            if (NetworkUtils.isNetworkConnected(context)) {
                return true;
            } else {
                reason = "不发送数据[网络状态错误]";
            }
        } else {
            return false;
        }

        Logger.debug(AdsManager.TAG, reason);
        return false;
    }

    /**
     * Does nothing when the sender is busy, paused or has a delay of 0 or less. Otherwise it
     * passes the sender's hash so that resendIfChanged can later recognise the same sender.
     */
    void scheduleAutoSync() {
        Logger.debug(AdsManager.TAG, "auto：[管理器]");
        BaseSender sender = getSender();
        if (sender.isBusy())
            return;
        if (sender.isPaused())
            return;
        long delay = sender.getDelay();
        if (delay <= 0) {
            return;
        }
        getWorkHandler().scheduleProgress(sender.hashCode(), delay);
    }
}
