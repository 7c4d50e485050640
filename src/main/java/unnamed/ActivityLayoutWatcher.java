/*
 * Keeps at most one layout listener per activity hash code in a static map, and reports the text
 * shown on screen. watch creates and attaches a watcher, and unwatch removes and detaches it. On
 * attach and on each global layout pass, a scan walks the window's root view tree. It skips views
 * that ViewFilter excludes and views whose extracted text is empty or longer than 300 characters,
 * and hands the rest to ViewReporter with the activity's local class name. The activity is held
 * weakly, so each step returns early once it is gone.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class ActivityLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    //<editor-fold desc="Instances Registry">
    private static final Map<Integer, ActivityLayoutWatcher> activityWatchers = new HashMap<>();

    static void watch(Activity activity) {
        int key = activity.hashCode();
        if (activityWatchers.containsKey(key)) {
            return;
        }
        // The entry is stored even if attach returns early for lack of a root view, so a later
        // watch for the same activity does not retry.
        ActivityLayoutWatcher watcher = new ActivityLayoutWatcher(activity);
        activityWatchers.put(key, watcher);
        watcher.attach();
    }

    static void unwatch(Activity activity) {
        int key = activity.hashCode();
        if (!activityWatchers.containsKey(key)) {
            return;
        }
        ActivityLayoutWatcher watcher = activityWatchers.get(key);
        // The entry is removed before detach runs, so a detach that bails out still frees the slot
        // for a later watch.
        activityWatchers.remove(key);
        watcher.detach();
    }
    //</editor-fold>

    private final Handler handler;
    private WeakReference<Activity> activityRef;
    private AtomicBoolean attached;

    private ActivityLayoutWatcher(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.attached = new AtomicBoolean(false);
    }

    private void attach() {
        // getAndSet makes attach run at most once per watcher; the flag stays set even when no
        // listener gets added.
        if (attached.getAndSet(true)) {
            return;
        }
        View root = getRootView();
        if (root == null) {
            return;
        }
        ViewTreeObserver observer = root.getViewTreeObserver();
        if (!observer.isAlive()) {
            return;
        }
        observer.addOnGlobalLayoutListener(this);
        // An immediate scan covers views that are already laid out before the next layout pass
        // fires.
        scanViews();
    }

    private void detach() {
        // Only a watcher whose flag was set goes on to remove its listener; repeated detach calls
        // do nothing.
        if (!attached.getAndSet(false)) {
            return;
        }
        View root = getRootView();
        if (root == null) {
            return;
        }
        ViewTreeObserver observer = root.getViewTreeObserver();
        if (!observer.isAlive()) {
            return;
        }
        // Before API 16 only the removeGlobalOnLayoutListener spelling exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeGlobalOnLayoutListener(this);
        } else {
            observer.removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        scanViews();
    }

    private void scanViews() {
        Runnable scanJob = new Runnable() {
            @Override
            public void run() {
                // Any exception ends the current scan silently; views not yet visited wait for the
                // next layout pass.
                try {
                    View rootView = getRootView();
                    Activity activity = activityRef.get();
                    if (rootView == null || activity == null) {
                        return;
                    }
                    for (View node : ViewWalker.collectViews(rootView)) {
                        if (ViewFilter.isExcluded(node)) {
                            continue;
                        }
                        String text = ViewTextExtractor.extractText(node);
                        if (text.isEmpty()) {
                            continue;
                        }
                        // A 300-character text is reported and a 301-character one is skipped.
                        final int maxLen = 300;
                        if (text.length() <= maxLen) {
                            ViewReporter.report(node, rootView, activity.getLocalClassName());
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        };
        // Layout callbacks arrive on the main thread and run inline; calls from other threads post
        // the same job to the main-looper handler.
        Looper current = Looper.myLooper();
        if (current == (Looper.getMainLooper())) {
            scanJob.run();
        } else {
            handler.post(scanJob);
        }
    }

    @Nullable
    private View getRootView() {
        Activity host = activityRef.get();
        if (host == null) {
            return null;
        }
        Window window = host.getWindow();
        if (window == null) {
            return null;
        }
        View decor = window.getDecorView();
        // Climbs from the decor view to the topmost view of its hierarchy.
        return decor.getRootView();
    }
}
