package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Queues sent events and uploads them in batches through LotteryUploader, one batch at a time:
 * a "now" event goes at once, "common" ones within COMMON_DELAY, "lazy" ones within LAZY_DELAY or
 * with an earlier batch. A failed batch goes back to the front of the queue and is tried again
 * after the back-off delay.
 */
public class ReportManager implements EventUploadCallback {
    static final long COMMON_DELAY = 5000;
    static final long LAZY_DELAY = 60000;

    private static ReportManager instance;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "event-upload");
        thread.setDaemon(true);
        return thread;
    });
    private final List<JsonEvent> pending = new ArrayList<>();
    private final PriorityPolicy policy = new DownloadPriorityPolicy();
    private final Backoff backoff = new ExponentialBackoff();
    private final LotteryUploader uploader = new LotteryUploader(this);
    private ScheduledFuture<?> flushTask;
    private long flushAt;
    private boolean uploading;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void addEvent(ReportEventBase event) {
        Priority priority = policy.getPriority(event);
        if (priority == Priority.now) {
            addNowEvent(event);
        } else if (priority == Priority.lazy) {
            addLazyEvent(event);
        } else {
            addCommonEvent(event);
        }
    }

    public void addNowEvent(ReportEventBase event) {
        enqueue(event, 0);
    }

    public void addCommonEvent(ReportEventBase event) {
        enqueue(event, COMMON_DELAY);
    }

    public void addLazyEvent(ReportEventBase event) {
        enqueue(event, LAZY_DELAY);
    }

    private synchronized void enqueue(ReportEventBase event, long delay) {
        pending.add(new JsonEvent(event.toJson()));
        schedule(delay);
    }

    /**
     * Keeps the earliest of the scheduled flushes.
     */
    private synchronized void schedule(long delay) {
        long at = System.currentTimeMillis() + delay;
        if (flushTask != null && !flushTask.isDone()) {
            if (flushAt <= at) {
                return;
            }
            flushTask.cancel(false);
        }
        flushAt = at;
        flushTask = worker.schedule(this::flush, delay, TimeUnit.MILLISECONDS);
    }

    synchronized void flush() {
        if (uploading || pending.isEmpty()) {
            return;
        }
        uploading = true;
        List<JsonEvent> batch = new ArrayList<>(pending);
        pending.clear();
        uploader.upload(batch);
    }

    @Override
    public synchronized void onSuccess(List<JsonEvent> items) {
        uploading = false;
        backoff.decrease();
        if (!pending.isEmpty()) {
            schedule(COMMON_DELAY);
        }
    }

    @Override
    public synchronized void onFailure(List<JsonEvent> items, String reason) {
        Logger.debug(EventFactory.TAG, "upload failed: " + reason);
        uploading = false;
        if (items != null) {
            pending.addAll(0, items);
        }
        backoff.increase();
        schedule(Math.max(COMMON_DELAY, backoff.getDelay()));
    }
}
