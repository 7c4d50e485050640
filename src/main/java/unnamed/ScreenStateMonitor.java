/*
 * Tracks from system broadcasts whether the screen is off, and pushes each change to every active
 * session's state publisher and to an optional listener. init must be called before start, because
 * registering the receiver uses the stored context. start registers the receiver, marks the
 * monitor as running and pushes the current state at once. stop unregisters the receiver and
 * resets the state to on with no listener, so changes only propagate between start and stop.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

public class ScreenStateMonitor
{
    private BroadcastReceiver receiver;
    private boolean running;
    /**
     * Defaults to false, so the screen counts as on until a screen-off broadcast arrives.
     */
    private boolean screenOff;
    private ScreenListener listener;
    @SuppressLint("StaticFieldLeak")
    private static ScreenStateMonitor instance = new ScreenStateMonitor();
    private Context context;
    private ScreenStateMonitor() { }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    setScreenOff(true);
                }
                else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    setScreenOff(false);
                }
                else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // The screen only counts as on once the keyguard is gone
                    KeyguardManager km =
                            (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // Example: if the screen turns on while locked, the state stays off; the later
                    // USER_PRESENT broadcast then flips it to on and dispatches once.
                    if (km != null && !km.inKeyguardRestrictedInputMode()) {
                        setScreenOff(false);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    private void dispatchScreenState() {
        boolean screenOn = !screenOff;
        for (TrackedSession obj : SessionRegistry.getInstance().getActiveSessions()) {
            obj.getStatePublisher().setScreenOn(screenOn);
        }
    }

    private void setScreenOff(boolean screenOff_) {
        // Only real transitions are forwarded, so repeated broadcasts with the same state do
        // nothing; changes while stopped update the field without notifying anyone.
        if(screenOff != screenOff_) {
            this.screenOff = screenOff_;
            if (this.running) {
                dispatchScreenState();
                if (listener != null) {
                    listener.onScreenStateChanged(isScreenOn());
                }
            }
        }
    }

    private void unregisterReceiver() {
        if (context == null)
            return;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a second stop does not unregister the same receiver again.
            receiver = null;
        }
    }

    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    public void init(@NonNull Context context)
    {
        // Stores the application context rather than the caller's, so the static instance keeps no
        // reference to the given component.
        this.context = context.getApplicationContext();
    }

    public void start()
    {
        registerReceiver();
        running = true;
        dispatchScreenState();
    }

    public void stop()
    {
        unregisterReceiver();
        running = false;
        screenOff = false;
        listener = null;
    }

    public boolean isScreenOn()
    {
        return !screenOff;
    }

    public interface ScreenListener
    {
        void onScreenStateChanged(boolean screenOn);
    }
}
