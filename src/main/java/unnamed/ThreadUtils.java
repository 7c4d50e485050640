/*
 * Static helpers for posting work to a main-thread Handler, a single background HandlerThread, or
 * MainDispatcher. init uses double-checked locking on the class so that each handler is built only
 * once, and postToBackground and postToMain call it on demand. The later helpers skip init and
 * forward straight to MainDispatcher, including post, which BaseApiRequest.enqueue relies on.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {
    /**
     * Both fields are volatile so that the unlocked fast-path checks in init and
     * getBackgroundHandler see fully published values.
     */
    private static volatile Handler backgroundHandler;
    private static volatile boolean initialized;
    /**
     * Not volatile, but it is written before the volatile initialized flag is set, so any thread
     * that has seen initialized as true also sees the handler.
     */
    private static Handler mainHandler;

    public static void init() {
        if (initialized) {
            return;
        }
        synchronized (ThreadUtils.class) {
            if (initialized) {
                return;
            }
            mainHandler = new Handler(Looper.getMainLooper());
            getBackgroundHandler();
            initialized = true;
        }
    }

    public static boolean postToBackground(Runnable runnable) {
        // A null runnable returns false without posting anything; postToMain has no such check.
        if (runnable == null) {
            return false;
        }
        if (!initialized) {
            init();
        }
        backgroundHandler.post(runnable);
        return true;
    }

    private static Handler getBackgroundHandler() {
        if (backgroundHandler != null) {
            return backgroundHandler;
        }
        synchronized (ThreadUtils.class) {
            if (backgroundHandler == null) {
                HandlerThread handlerThread = new HandlerThread(ThreadUtils.class.getName() + ThreadUtils.class.hashCode(), 1);
                handlerThread.start();
                backgroundHandler = new Handler(handlerThread.getLooper());
            }
        }
        return backgroundHandler;
    }

    public static void postToMain(Runnable runnable) {
        if (!initialized) {
            init();
        }
        mainHandler.post(runnable);
    }

    public static void postDelayedToBackground(Runnable runnable, long j) {
        getBackgroundHandler().postDelayed(runnable, j);
    }

    public static void runOnUiThread(final Runnable runnable) {
        // On the main thread the runnable runs inline before this method returns; on any other
        // thread it is queued.
        if (isMainThread()) {
            runnable.run();
        } else {
            MainDispatcher.getInstance().runOnUiThread(runnable);
        }
    }

    public static void runDelayed(final Runnable runnable, long delay) {
        MainDispatcher.getInstance().runDelayed(runnable, delay);
    }

    public static void postDelayed(final Runnable runnable, long delay) {
        MainDispatcher.getInstance().postDelayed(runnable, delay);
    }

    public static boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    public static boolean post(Runnable run) {
        MainDispatcher.getInstance().post(run);
        return true;
    }
}
