package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main-thread handler and the background workers behind ThreadUtils.
 */
public class MainDispatcher {
    private static final MainDispatcher instance = new MainDispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "MainDispatcher-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static MainDispatcher getInstance() {
        return instance;
    }

    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void runDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /** Runs on a background worker after the delay. */
    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(() -> worker.execute(runnable), delay);
    }

    /** Runs on a background worker. */
    public void post(Runnable runnable) {
        worker.execute(runnable);
    }
}
