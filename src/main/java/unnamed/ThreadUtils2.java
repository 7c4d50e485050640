package unnamed;

import android.os.Looper;

public class ThreadUtils2 {

    public static void runOnUiThread(final Runnable runnable) {
        // On the main thread the runnable runs at once, inside this call.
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
        // A thread with no looper gets null here and counts as not the main thread.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    public static boolean post(Runnable run) {
        MainDispatcher.getInstance().post(run);
        // Always returns true, whatever post does.
        return true;
    }
}
