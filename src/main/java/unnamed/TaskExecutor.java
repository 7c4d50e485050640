/*
 * Sender that pulls up to ten stored records and submits them to a BulkInsertBillProvider. After
 * each dispatch it runs rating and open-day updates. prepare sets hasData from the pending count
 * and returns the delay before the next run. execute returns true only when records were actually
 * dispatched.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TaskExecutor extends BaseSender {

    private RatingQueryProvider scheduler;
    private OpenDayProvider store;
    /**
     * 任务执行器
     */
    private BulkInsertBillProvider taskRunner;
    /**
     * TaskExecutor
     * @param context 上下文环境
     */
    TaskExecutor(Context context, DataSyncManager work) {
        super(context, work);
        ReportConfig.init();
        this.taskRunner = new BulkInsertBillProvider(work, this);
    }

    /**
     * 启动任务
     */
    @Override
    public boolean execute() {
        Logger.debug(ReportConfig.TAG, "[任务执行]");
        // The readiness and block checks run before storage is read, so a blocked sender never
        // touches the queue.
        if (!isReady()) {
            return false;
        }
        if (isBlocked()) {
            return false;
        }
        // 获取最多10条记录
        List<TaskRecord> records = getStorage().getRecent(10);
        // An empty or null batch clears hasData, so prepare's earlier answer is corrected until it
        // runs again.
        if (records == null || records.size() == 0) {
            hasData = false;
            return false;
        } else {
            running = true;
            dispatchTasks(records);
            afterDispatch();
            return true;
        }
    }

    void dispatchTasks(List<TaskRecord> tasks) {
        this.taskRunner.submit(tasks);
    }

    @Override
    void afterDispatch() {
        // The providers are created on first dispatch and reused afterwards.
        if (this.store == null) {
            this.store = OpenDayProvider.create();
        }
        if (this.scheduler == null) {
            this.scheduler = RatingQueryProvider.create();
        }
        this.scheduler.queryRating();
        this.store.updateOpenDay();
    }

    /**
     * 准备任务，返回下次执行前的延迟
     */
    @Override
    public long prepare() {
        int count = getPendingCount();
        if (count <= 0) {
            hasData = false;
            Logger.debug(ReportConfig.TAG, "[无数据]");
            return 10000L;
        }
        final long delayTime;
        // Backlog sets the pace: more than 100 pending waits 2000 ms, 1 to 100 waits 5000 ms, and
        // none waits 10000 ms. For example, 150 pending gives 2000.
        if (100 < count) {
            delayTime = 2000L;
        } else {
            delayTime = 5000L;
        }
        Logger.debug(ReportConfig.TAG, "[准备就绪]");
        hasData = true;
        return delayTime;
    }
}
