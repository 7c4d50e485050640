/*
 * Process-wide singleton that turns connectivity broadcasts into listener callbacks. getInstance
 * creates it lazily, and init registers a receiver for CONNECTIVITY_CHANGE on the application
 * context. On each broadcast, NetworkChangeReceiver reads the connection state and type from
 * NetworkUtils, then calls notifyNetworkChanged on the singleton, which calls every registered
 * listener in turn. The listener list is a CopyOnWriteArrayList, so listeners can be added or
 * removed while a notification is iterating.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听网络变化
 */
public class NetworkMonitor {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile NetworkMonitor instance;
    private NetworkChangeReceiver receiver;
    private Context context;
    private List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private NetworkMonitor() {
    }

    /**
     * 使用BroadcastReceiver监听网络变化
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetworkChangeReceiver();
        // Each call overwrites the receiver field, so only the latest receiver stays referenced
        // here.
        context.registerReceiver(receiver, filter);
    }


    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null)
                    instance = new NetworkMonitor();
            }
        }
        return instance;
    }

    /**
     * Each call registers another receiver on the application context. The returned value is the
     * singleton, so getInstance must come first.
     */
    public NetworkMonitor init(Context context) {
        // Keeping the application context avoids holding on to an activity for the life of the
        // singleton.
        this.context = context.getApplicationContext();
        // 注册网络变化广播
        registerReceiver();
        return instance;
    }

    public void addListener(NetworkListener listener) {
        // Adding the same listener twice has no effect.
        if (listeners != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(NetworkListener listener) {
        if (listeners != null) listeners.remove(listener);
    }

    /**
     * 通知网络状态改变
     */
    public void notifyNetworkChanged(boolean connected, String networkType) {
        final List<NetworkListener> listeners = this.listeners;
        if (listeners != null && listeners.size() > 0) {
            // Iterates over a snapshot of the list, so changes made during callbacks affect only
            // later notifications.
            for (NetworkListener listener : listeners) {
                listener.onNetworkChanged(connected, networkType);
            }
        }
    }

    /**
     * 通过BroadcastReceiver监听网络变化
     */
    private static class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = NetworkUtils.isNetworkConnected(context);
            String networkType = NetworkUtils.getNetworkTypeName(context);
            // The receiver class is static and holds no monitor reference, so it reaches the
            // listeners through the singleton.
            NetworkMonitor.getInstance().notifyNetworkChanged(connected, networkType);
        }
    }
}
