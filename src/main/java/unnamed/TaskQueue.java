/*
 * Runs JsonFetchTasks one after another on a single-thread executor. enqueue registers the queue
 * as each task's listener and starts the task at once only when none is running; onComplete then
 * starts the next pending task.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements JsonFetchTask.Listener {
    private final ArrayDeque<JsonFetchTask> pendingTasks = new ArrayDeque();
    private JsonFetchTask currentTask = null;
    private final BlockingQueue<Runnable> taskBlockingQueue = new LinkedBlockingQueue();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, this.taskBlockingQueue);

    private void runNext() {
        this.currentTask = this.pendingTasks.poll();
        if (this.currentTask != null)
            this.currentTask.executeOn(this.executor);
    }

    public void enqueue(JsonFetchTask task) {
        task.setListener(this);
        this.pendingTasks.add(task);
        // A non-null currentTask means a task is in flight, so the new task waits in pendingTasks
        // until onComplete.
        if (this.currentTask == null)
            this.runNext();
    }

    @Override
    public void onComplete(JsonFetchTask caller) {
        this.currentTask = null;
        this.runNext();
    }
}
