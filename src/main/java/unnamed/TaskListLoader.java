/*
 * Submits stored tasks in batches. loadBatch takes up to the request count of "now" tasks, tops
 * the batch up with "common" tasks, sets the loading flag and submits. getRetryDelay returns 5000
 * while "now" tasks are stored and -1 otherwise.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

class TaskListLoader extends BaseTaskLoader {

    TaskListLoader(Context context, LoaderConfig config) {
        super(context, config);
    }

    public long getRetryDelay() {
        if (getStoredCount() <= 0) {
            return -1;
        }
        return 5000;
    }

    void store(JSONObject json) {
        getStore().insert(TaskType.now, json);
    }

    int getStoredCount() {
        return getStore().count(TaskType.now);
    }

    public boolean loadBatch() {
        if (!hasMore()) {
            return false;
        }
        if (isLoading()) {
            return false;
        }
        TimeInfo timeInfo = getTimeInfo();
        TaskStore repository = getStore();
        int requestCount = timeInfo.getRequestCode();
        List<JSONObject> nowTaskList = repository.query(TaskType.now, requestCount);
        // With no "now" tasks, hasMore is cleared, so later calls return false at once even if
        // "common" tasks remain.
        if (nowTaskList.size() == 0) {
            hasMore = false;
            return false;
        }
        // 补足数量,补足过去的
        if (nowTaskList.size() < requestCount) {
            // For example, a request count of 10 with 4 "now" tasks asks for 6 "common" tasks.
            nowTaskList.addAll(repository.query(TaskType.common, requestCount - nowTaskList.size()));
        }
        loading = true;
        submit(nowTaskList);
        return true;
    }
}
