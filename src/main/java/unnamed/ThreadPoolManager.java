/*
 * Builds ThreadPoolExecutor instances whose task queue starts at capacity 16. Tasks the executor
 * rejects are parked in a side queue. Every finished task runs afterExecute, which resubmits one
 * parked task, so overflow drains one per completion. create validates its arguments, builds an
 * instance and registers it in a static map under its key. An optional listener is called before
 * and after each task.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class ThreadPoolManager {

    /**
     * Guarded by synchronized(sPools). Creating a pool with an existing key replaces the earlier
     * entry.
     */
    private static HashMap<String, ThreadPoolManager> sPools = new HashMap<String, ThreadPoolManager>();
    private ThreadPoolExecutor pool = null;
    private Queue<Runnable> pendingTasks = null;

    private RejectedExecutionHandler rejectionHandler = null;
    private Object queueLock = new Object();
    public interface ExecutionListener {

        void onAfterExecute(Runnable r, Throwable t);
        void onBeforeExecute(Thread t, Runnable r);
    }


    public static ThreadPoolManager create(String key,
                                    int coreSize, int maxSize,
                                    long keepAlive, TimeUnit unit,
                                    boolean priority, ExecutionListener listener) {
        ThreadPoolManager poolMgr = null;
        // Invalid arguments return null without registering anything: a null or blank key,
        // negative coreSize, maxSize 0, maxSize below coreSize or negative keepAlive. For example,
        // coreSize 4 with maxSize 2 returns null.
        if (key != null && !"".equals(key.trim())
                && coreSize>=0
                && maxSize>0 && maxSize>=coreSize && keepAlive >=0 ) {

            poolMgr = new ThreadPoolManager(coreSize, maxSize,
                    keepAlive, unit, priority,
                    listener);
            synchronized (sPools) {
                sPools.put(key, poolMgr);
            }

        }

        return poolMgr;
    }


    private ThreadPoolManager(int coreSize, int maxSize,
                             long keepAlive, TimeUnit unit,
                             boolean priority, final ExecutionListener listener) {

        pendingTasks = new ConcurrentLinkedQueue<Runnable>();
        initRejectionHandler();
        BlockingQueue<Runnable> taskQueue = null;
        if (priority){
            // For PriorityBlockingQueue, 16 is only the initial capacity, since the queue grows
            // without bound. Tasks wait here instead of being rejected, and they must be mutually
            // comparable to be ordered.
            taskQueue = new PriorityBlockingQueue<Runnable>(16);
        }else {
            // This queue is bounded at 16. The executor starts threads beyond coreSize, up to
            // maxSize, only when it is full, and then rejects.
            taskQueue = new LinkedBlockingQueue<Runnable>(16);
        }


        if (listener == null) {
            pool = new ThreadPoolExecutor(coreSize,
                    maxSize,
                    keepAlive,
                    unit,
                    taskQueue,
                    rejectionHandler) {

                @Override
                protected void afterExecute(Runnable r, Throwable t) {
                    drainPendingTask();
                }
            };
        } else {

            pool = new ThreadPoolExecutor(coreSize,
                    maxSize,
                    keepAlive,
                    unit,
                    taskQueue,
                    rejectionHandler) {

                @Override
                protected void afterExecute(Runnable r, Throwable t) {
                    listener.onAfterExecute(r, t);
                    // The listener runs before the drain, so its callback sees the finished task
                    // before any parked task is resubmitted.
                    drainPendingTask();
                }

                @Override
                protected void beforeExecute(Thread t, Runnable r) {
                    listener.onBeforeExecute(t, r);
                }
            };
        }

    }

    // Rejected tasks are kept in pendingTasks and resubmitted as running tasks finish
    private void initRejectionHandler() {
        rejectionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor exe) {
                synchronized (queueLock) {
                    pendingTasks.offer(r);
                }
            }
        };
    }

    private void drainPendingTask() {
        Runnable next;
        synchronized (queueLock) {
            next = pendingTasks.poll();
        }
        if (next != null) {
            // Resubmitting can be rejected again, which puts the task back into pendingTasks for
            // the next completion.
            pool.execute(next);
        }
    }

    public void allowCoreTimeout(boolean value){
        // allowCoreThreadTimeOut exists only above API level 8. ThreadPoolExecutor throws
        // IllegalArgumentException if it is passed true while keepAlive is 0.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO){
            pool.allowCoreThreadTimeOut(value);
        }
    }

    public void execute(Runnable command){
        // A null command is ignored without error.
        if (command!=null){
            pool.execute(command);
        }
    }

}
