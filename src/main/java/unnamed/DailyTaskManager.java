/*
 * Builds the daily task list by pairing each configured daily meta with live counters from other
 * modules, and handles claiming the gold reward. buildTaskInfo does the core work; getTaskList,
 * canReceive, getCompletedCount and receiveAward all call it, so every query recomputes state
 * rather than caching it. Saved state lives in the TaskData payload taken in init: receiveList
 * holds claimed task ids and rewardList caches the scaled gold per task. onNewDay clears both
 * lists and saves them. init must run before any other method, because data is null until then.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.Amount;
import com.ui.LayoutUtils;
import com.renviro.TaskConfig;
import com.renviro.TaskData;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.DataEntry;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.ResultCode;

public class DailyTaskManager extends GameModule {

    private TaskData data;
    public DataEntry dataHolder;

    public boolean isReceived(final int taskId) {
        // Passing false to the libGDX Array contains makes it compare with equals, so boxed task
        // ids match by value.
        return this.data.receiveList.contains(taskId, false);
    }

    public int getCompletedCount() {
        LayoutUtils.log("getCompletedTasksCount");
        int c = 0;
        for (TaskInfo taskInfo : getTaskList()) {
            // Counts tasks whose progress target is met but whose reward is not yet claimed, which
            // are the claimable ones.
            if (taskInfo.received && !taskInfo.finished) {
                c++;
            }
        }
        return c;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public TaskConfig.DailyMeta getDailyMeta(int key) {
        return gameConfig.taskConfig.daily.get(key);
    }

    /**
     * 初始化引用
     */
    @Override
    void init() {
        dataHolder = config.taskData;
        // Every later read of receiveList and rewardList goes through this cast payload, which is
        // shared with dataHolder.
        data = (TaskData) dataHolder.getPayload();
    }

    @Override
    public void setListener(final AdType w) {
        super.setListener(w);
        // Tells listeners to refresh their task display once the new listener is in place.
        host.dispatchEvent(GameEventType.TaskStatusChanged);
    }

    @Override
    public void onNewDay() {
        super.onNewDay();
        // Clearing rewardList makes findOrCreateReward scale each task's gold again on the new
        // day.
        data.rewardList.clear();
        data.receiveList.clear();
        // Called after mutating the payload, as markReceived also does, so the cleared lists are
        // committed.
        dataHolder.finish(true);
        host.dispatchEvent(GameEventType.TaskStatusChanged);
    }

    public static class TaskInfo {
        public String description = "";
        /**
         * 进度是否已达成
         */
        public boolean received;
        /**
         * 奖励是否已领取
         */
        public boolean finished;
        /**
         * 排序字段，值大的先排
         */
        public int sortKey;
        /**
         * 任务类型
         */
        public int type;
        /**
         * 任务ID
         */
        public int id;
        public String typeName;
        /**
         * 金币
         */
        public long gold;
        /**
         * 进度
         */
        public int progress;
        /**
         * 所需总进度
         */
        public int requiredValue;
        /**
         * 标题
         */
        public String title;
    }

    public Array<TaskInfo> getTaskList() {
        Array<TaskInfo> list = new Array<>();
        // Walks every configured daily entry, so the list is rebuilt from config and counters on
        // each call.
        for (final IntMap.Entry<TaskConfig.DailyMeta> entry : gameConfig.taskConfig.daily) {
            list.add(buildTaskInfo(entry.key));
        }
        // Sorts in descending sortKey order, so claimable tasks come first.
        list.sort((left, right) -> right.sortKey - left.sortKey);
        return list;
    }

    public TaskInfo buildTaskInfo(int taskId) {
        TaskInfo taskInfo = new TaskInfo();
        TaskConfig.DailyMeta progress = getDailyMeta(taskId);
        taskInfo.id = progress.id;
        taskInfo.type = progress.type;
        taskInfo.typeName = "" + taskInfo.type;
        taskInfo.gold = findOrCreateReward(taskId, progress.rewardGold).gold.toLong();
        taskInfo.title = progress.title;
        String info = progress.info;
        taskInfo.requiredValue = progress.value1;
        int value2 = progress.value2;
        // Type 1 counts as reached as soon as it is built. Any type outside 1 to 5 throws, which
        // makes getTaskList fail for the whole list.
        switch (taskInfo.type) {
            case 1:
                taskInfo.progress = 1;
                taskInfo.received = true;
                break;
            case 2:
                taskInfo.progress = host.scratchCardModule.getSpecialPlayCount();
                break;
            case 3:
                taskInfo.progress = host.flopModule.getShareCount();
                break;
            case 4:
                taskInfo.progress = host.luckySpinModule.getSpinCount();
                break;
            case 5:
                taskInfo.progress = host.adModule.getVideoCount();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + taskInfo.type);
        }
        if (taskInfo.progress >= taskInfo.requiredValue) {
            taskInfo.received = true;
        }
        if (isReceived(taskId)) {
            taskInfo.finished = true;
        }
        // The counter text is shown only for targets above 1. For example, progress 3 with value1
        // 5 gives "( 3/5)".
        if (progress.value1 > 1) {
            taskInfo.description = "( " + taskInfo.progress + "/" + progress.value1 + ")";
        }
        // For id 7 the key is 107 if reached and unclaimed, 7 if not reached, and 100 once
        // claimed, because claiming resets it to 0 before the reached bonus is added.
        taskInfo.sortKey = progress.id;
        if (taskInfo.finished) {
            taskInfo.sortKey = 0;
        }
        if (taskInfo.received) {
            taskInfo.sortKey += 100;
        }
        return taskInfo;
    }

    public ResultCode canReceive(int taskId) {
        LayoutUtils.log("allowReceiveAward", taskId);
        TaskInfo taskInfo = buildTaskInfo(taskId);
        // Progress is checked first, then whether the reward was already claimed.
        if (!taskInfo.received) {
            return ResultCode.notTask;
        }
        if (taskInfo.finished) {
            return ResultCode.Claimed;
        }
        return ResultCode.Ok;
    }

    /**
     * Caches one reward per task so gold is scaled only once. Later calls return the cached amount
     * and ignore origin until onNewDay clears the list.
     */
    public TaskData.Reward findOrCreateReward(int taskId, long origin) {
        // Linear scan over the cached rewards. Null slots are skipped, and the first entry with a
        // matching taskId wins.
        for (int i = 0; i < data.rewardList.size; i++) {
            TaskData.Reward p = data.rewardList.get(i);
            if (p != null && p.taskId == taskId) {
                return p;
            }
        }
        TaskData.Reward p = new TaskData.Reward();
        p.taskId = taskId;
        // Gold is scaled through host.convertReward with the first argument 1 and stored as an
        // Amount, so buildTaskInfo reads the same value until the list is cleared.
        p.gold = new Amount(host.convertReward(1, origin));
        data.rewardList.add(p);
        return p;
    }

    public ReceiveResult receiveAward(final int taskId, final long gold) {
        ReceiveResult receiveResult = new ReceiveResult();
        receiveResult.result = this.canReceive(taskId);
        // A failed check returns without changing any state, and the caller reads the reason from
        // result.
        if (receiveResult.result.isFailure())
            return receiveResult;
        TaskConfig.DailyMeta meta = getDailyMeta(taskId);
        // The task is marked before gold is added, so a repeated call for the same id gets Claimed
        // from canReceive. The gold credited is the caller's gold argument, not the cached reward.
        markReceived(taskId);
        // The reason string is ChangeReason.DAILY_TASK with the task title appended. The returned
        // ValueRange drives the reward animation event below.
        final ValueRange valueRange = host.currencyModule.addGoldWithReason(gold, true,
                (ChangeReason.DAILY_TASK + meta.title), 0L);
        LayoutUtils.log("设置奖励信息", taskId);

        final TaskInfo taskInfo = buildTaskInfo(taskId);
        host.host.flowController.sendTaskIdEvent(meta.type);
        host.dispatchEvent(GameEventType.OnRewardingAni, valueRange, 1, false, false);
        host.dispatchEvent(GameEventType.TaskStatusChanged);
        host.dispatchEvent(GameEventType.TaskFullAdShow);
        return receiveResult;
    }

    public class ReceiveResult {
        public ResultCode result;
    }

    public void markReceived(int taskId) {
        // Guards against duplicate ids and saves only when the list actually changes.
        if (!isReceived(taskId)) {
            data.receiveList.add(taskId);
            dataHolder.finish(true);
        }
    }
}
