/*
 * Shows the daily tasks from the game's task module and a delayed full-screen ad on request. While
 * the page is built, the initializer blocks run in order: they load the ui group and layout, apply
 * the global scale, read the task module, then call resetState. initViews binds the list, preloads
 * the task-receive ad, registers two game events and fills the list, and each TaskStatusChanged
 * event rebuilds the list.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.ButtonWidget;
import com.ui.LayoutUtils;
import com.ui.ScrollList;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameEventType;

/**
 * 任务领奖的任务页面
 */
public class TaskCenterPage extends com.ui.FadingScreen {
    /**
     * The context inherited from the superclass must be a ScratchGame, or this cast throws while
     * the page is being built.
     */
    private final com.bridaro.scratch.ScratchGame game = (com.bridaro.scratch.ScratchGame) context;
    private ScrollList taskList;

    {
        // 这里统一加载对应的ui配置
        context.loadGroupIfNeeded("res/task.fui");
        loadLayout("task/\u4efb\u52a1\u4e2d\u5fc3\u9875\u9762");
        // 全局规范的设计尺寸
        setScale(context.getScaleX(), context.getScaleY());
    }

    /**
     * Read once when the page is built, so the controller's task module must already be set.
     */
    private DailyTaskManager taskModel = game.gameController.dailyTaskModule;

    /**
     * Holds the latest delayed ad action so that a new TaskFullAdShow event can unregister it
     * first.
     */
    private AbstractBuilder pendingAd;

    {
        resetState();
    }

    private void registerEvents() {
        game.gameController.dispatchWithRunnable(this, GameEventType.TaskStatusChanged, () -> refreshTaskList());
        game.gameController.dispatchWithRunnable(this, GameEventType.TaskFullAdShow, () -> {
            // Because the pending action is replaced, repeated events within the 1.6 delay lead to
            // one ad, not several.
            AbstractBuilder pendingAd = this.pendingAd;
            if (pendingAd != null) {
                unregisterListener(pendingAd);
            }
            AbstractBuilder builder = ActionFactory.createDelayedRunnable(1.6F, () -> {
                game.fullAdManager.showFullAd(AdType.FullAd_TaskReceive);
            });
            registerListener(builder);
            this.pendingAd = builder;
        });
    }

    @Override
    protected void onShowComplete() {
        super.onShowComplete();
        game.flowController.sendTaskEvent();
    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget) findActor(new String[]{"m_header", "m_backBtn"}))
                .addRemoveListener((com.ui.ButtonWidget.ChangeListener) button -> close());
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press after closing the page.
        close();
        return true;
    }

    @Override
    protected void initViews() {
        taskList = (ScrollList) findActor(new String[]{"m_taskList"});
        game.fullAdManager.preloadAd(AdType.FullAd_TaskReceive);
        registerEvents();
        refreshTaskList();
    }

    private Array<DailyTaskManager.TaskInfo> taskItems;

    public void refreshTaskList() {
        LayoutUtils.log("initTaskList", new Object[0]);
        taskItems = taskModel.getTaskList();
        taskList.relayout();
        for (int i = 0; i < taskItems.size; i++) {
            DailyTaskManager.TaskInfo taskInfo = taskItems.get(i);
            final TaskRewardPage taskRewardPage = new TaskRewardPage(taskInfo);
            taskList.addItem(taskRewardPage);
        }
        taskModel.dataHolder.finish(true);
    }

    private void resetState() {
    }

}
