/*
 * Scans a view tree on the main thread every 200 ms and sends impression data from it. start posts
 * one tick at once and then keeps re-posting through scheduleRunnable while impressionHandler is
 * non-null, and stop ends that cycle by nulling the handler. Each tick resets the visit counter
 * and start time, runs traverseAndSend, and then reports the count and elapsed time to listeners.
 * traverseAndSend prepares viewTree, sends the hidden tags, walks the visible views through the
 * scanner (which calls back onScanned for each view), and finally resets viewTree.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImpressionTracker implements ViewScanner.ScanCallback {
    public interface Listener {
        void onVisited(int visitedViewCount, long elapsedMillis);
    }

    private static ImpressionTracker INSTANCE = new ImpressionTracker();

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler impressionHandler = null;


    private List<Listener> listeners = new ArrayList<>();

    private ViewExposureTracker viewTree = new ViewExposureTracker();
    private ViewTraverser traverser = new ViewTraverser();
    private ImpressionSender sender = new ImpressionSender(new ImpressionEventSink());

    private int visitCount;
    private double startTime;

    private static final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            ImpressionTracker.getInstance().tick();
        }
    };
    /**
     * Re-arms itself: each run posts one tick and schedules itself again 200 ms later, and the
     * null check lets cancelScheduled break the loop.
     */
    private static final Runnable scheduleRunnable = new Runnable() {
        @Override
        public void run() {
            if (impressionHandler != null) {
                impressionHandler.post(tickRunnable);
                impressionHandler.postDelayed(scheduleRunnable, 200);
            }
        }
    };

    ImpressionTracker() {
    }

    private void tick() {
        reset();
        traverseAndSend();
        notifyElapsed();
    }

    private void cancelScheduled() {
        if (impressionHandler != null) {
            // Only the pending scheduleRunnable is removed, so a tickRunnable that is already
            // queued can still run once.
            impressionHandler.removeCallbacks(scheduleRunnable);
            impressionHandler = null;
        }
    }

    private void addViewIds(View view, JSONObject result) {
        ArrayList<String> tags = viewTree.consumeTags(view);

        if (tags != null) {
            JsonUtils.putTags(result, tags);
        }
    }

    private void notifyListeners(long elapsed) {
        if (listeners.size() > 0) {
            for (Listener listener : listeners) {
                listener.onVisited(visitCount, elapsed);
            }
        }
    }

    private void visitView(View rootView, ViewScanner scanner, JSONObject result,
                           ViewType rootViewType) {
        boolean needToVisitChild = rootViewType == ViewType.PARENT_VIEW;
        scanner.scan(rootView, result, this, needToVisitChild);
    }

    /**
     * Returns true when viewTree holds a tag for the view. The tag is then written and obstruction
     * is marked, and onScanned skips the view's ids and children.
     */
    private boolean tryFillFromCache(View view, JSONObject result) {
        String tag = viewTree.consumeTag(view);

        if (tag != null) {
            JsonUtils.putTag(result, tag);
            viewTree.markObstructed();
            return true;
        }

        return false;
    }

    private void notifyElapsed() {
        // startTime is a double and the result is truncated to whole milliseconds; for example, a
        // start of 1000.0 and a now of 1012.7 give 12.
        long elapsed = (long) (TimeUtil.nowMillis() - this.startTime);
        notifyListeners(elapsed);
    }

    private void schedule() {
        // The null check makes repeated start calls harmless: a second call while the loop is
        // running does not start a second loop.
        if (ImpressionTracker.impressionHandler == null) {
            ImpressionTracker.impressionHandler = new Handler(Looper.getMainLooper());
            ImpressionTracker.impressionHandler.post(tickRunnable);
            ImpressionTracker.impressionHandler.postDelayed(scheduleRunnable, 200);
        }
    }

    private void reset() {
        this.visitCount = 0;
        this.startTime = TimeUtil.nowMillis();
    }

    public static ImpressionTracker getInstance() {
        return INSTANCE;
    }


    /**
     * Stops the periodic scan.
     */
    public void stop() {
        this.cancelScheduled();
    }

    /**
     * Stops the periodic scan, removes all listeners and sends an empty
     * update from the main thread.
     */
    public void clear() {
        this.stop();
        listeners.clear();

        // Posted rather than called directly, so the empty update runs on the main thread after
        // the current main-thread task.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sender.sendEmpty();
            }
        });
    }

    public void start() {
        schedule();
    }

    @Override
    public void onScanned(View target, ViewScanner scanner, JSONObject result) {
        // Invisible views and UNDERLYING_VIEW views are skipped entirely and are not counted in
        // visitCount.
        if (!ViewVisibility.isVisible(target)) {
            return;
        }

        ViewType viewType = viewTree.getViewType(target);

        if (viewType == ViewType.UNDERLYING_VIEW) {
            return;
        }

        JSONObject data = scanner.getViewData(target);
        JsonUtils.merge(result, data);

        // A view without a cached tag gets its ids added, and its children are scanned only when
        // its type is PARENT_VIEW.
        if (!tryFillFromCache(target, data)) {
            addViewIds(target, data);
            visitView(target, scanner, data, viewType);
        }

        // This counts only the views that passed both checks above, and notifyElapsed reports the
        // count at the end of the tick.
        visitCount += 1;
    }

    @VisibleForTesting
    void traverseAndSend() {
        viewTree.prepare();

        double traverseAndSendStartTime = TimeUtil.nowMillis();
        ViewScanner scanner = traverser.getScanner();


        // Hidden tags are sent before the visible pass, and both sends carry the same start time.
        if (viewTree.getHiddenTags().size() > 0) {
            JSONObject data = scanner.getViewData(null);
            sender.sendHidden(data, viewTree.getHiddenTags(), traverseAndSendStartTime);
        }


        if (viewTree.getVisibleTags().size() > 0) {
            JSONObject data = scanner.getViewData(null);
            // The root is null with PARENT_VIEW, so child scanning is enabled, and each scanned
            // view comes back through onScanned to fill data.
            visitView(null, scanner, data, ViewType.PARENT_VIEW);
            JsonUtils.compact(data);
            sender.sendVisible(data, viewTree.getVisibleTags(), traverseAndSendStartTime);
        } else {
            // When there are no visible tags, an empty update is sent in place of a visible one.
            sender.sendEmpty();
        }

        viewTree.reset();
    }

}
