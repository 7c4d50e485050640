/*
 * Process-wide singleton that tracks whether the screen is on and unlocked, and enables or
 * disables every ad session controller to match. init must run before start, because start
 * registers the receiver on the stored application context. While started, each change of state is
 * re-applied to all sessions and reported to the single listener. reset unregisters the receiver
 * and restores the initial state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

public class ScreenStateMonitor2 {

    @SuppressLint("StaticFieldLeak")
    static private ScreenStateMonitor2 INSTANCE = new ScreenStateMonitor2();

    public interface ScreenStateListener {

        void onScreenChanged(boolean isScreenOn);
    }


    private Context appContext;
    private ScreenStateListener listener;

    private boolean started;
    private BroadcastReceiver receiver;
    /**
     * Starts false, so the screen counts as on until a SCREEN_OFF broadcast arrives.
     */
    private boolean screenOff;

    private ScreenStateMonitor2() {
    }

    public static ScreenStateMonitor2 getInstance() {
        return INSTANCE;
    }

    public boolean isScreenOn() {
        return !screenOff;
    }

    public void reset() {
        unregisterScreenReceiver();
        this.started = false;
        this.screenOff = false;
        this.listener = null;
    }

    public void start() {
        this.registerScreenReceiver();
        this.started = true;
        // Pushes the current state at once to the sessions that exist at start.
        applyToAll();
    }

    private void registerScreenReceiver() {
        // SCREEN_OFF turns the state off and USER_PRESENT turns it on. SCREEN_ON turns it on only
        // when the keyguard service exists and the device is not locked, so behind a lock screen
        // the on state waits for USER_PRESENT.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    setScreenOff(true);
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())
                        || Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // 亮屏时若仍处于锁屏状态，则不视为亮屏
                    if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                        KeyguardManager guardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                        if (guardManager == null || guardManager.inKeyguardRestrictedInputMode()) {
                            // 如果被锁屏了，或者判空异常，那就放弃
                            return;
                        }

                        // 如果没有被锁屏，那就是真正的屏幕亮起事件，设置状态为 “屏幕亮起”
                    }

                    setScreenOff(false);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        this.appContext.registerReceiver(receiver, filter);
    }

    private void applyToAll() {
        boolean newState = !screenOff;
        // Only sessions present at this moment are updated. Sessions added later keep their
        // setting until the next change.
        for (AdSessionEntry entry : AdSessionManager.getInstance().getSessions()) {
            entry.getController().setEnabled(newState);
        }
    }

    private void setScreenOff(boolean v) {
        // Repeated broadcasts with the same state are ignored. A change before start updates the
        // flag but reaches neither the sessions nor the listener.
        if (this.screenOff != v) {
            this.screenOff = v;
            if (started) {
                applyToAll();
                ScreenStateListener listener = this.listener;
                if (listener != null) {
                    listener.onScreenChanged(isScreenOn());
                }
            }
        }
    }

    private void unregisterScreenReceiver() {
        // The null checks make reset before init, or a second reset, do nothing.
        if (this.appContext != null && this.receiver != null) {
            this.appContext.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    public void init(@NonNull Context context) {
        // Keeps the application context so the receiver is not tied to a shorter-lived context.
        this.appContext = context.getApplicationContext();
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }
}
