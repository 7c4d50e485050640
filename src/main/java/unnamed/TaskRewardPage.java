/*
 * Shows one daily task entry. A layout is loaded and tied to a task's info; once the actor is
 * attached, its labels and buttons are looked up, filled from that info, and wired to claim the
 * reward through the daily task manager. Failure codes from claiming, and taps on the
 * already-claimed button, go to the current home screen's onBeforeDraw.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.TextLabel;
import com.ui.LayoutUtils;
import com.ui.SceneActor;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ResultCode;

/**
 * 领奖组件
 */

public class TaskRewardPage extends SceneActor {
    /** 标题 */
    private TextLabel titleLabel;
    /** 领奖说明 */
    private TextLabel noteLabel;
    /** 领奖信息的文本说明 */
    private TextLabel infoText;
    /** 金币数量 */
    private TextLabel goldLabel;
    /** 领奖按钮 */
    private ButtonWidget funButton;
    /** 已领取 */
    private ButtonWidget claimedButton;
    /** 所属任务信息 */
    private DailyTaskManager.TaskInfo info;
    private int taskId;
    private ScratchGame pageRoot;
    private MainHomeScreen presenter;
    private GameController config;
    private DailyTaskManager taskManager;

    /**
     * @param info 关联的任务信息
     */
    public TaskRewardPage(DailyTaskManager.TaskInfo info) {
        loadLayout("task/组件_任务列表");
        this.info = info;
        this.taskId = info.id;

        // The context is cast to ScratchGame and the current scene to MainHomeScreen, so the page
        // must be built while that game and scene are active. The manager and presenter captured
        // here are not looked up again later.
        pageRoot = (ScratchGame) this.context;
        config = this.pageRoot.gameController;
        taskManager = config.dailyTaskModule;
        presenter = (MainHomeScreen) this.pageRoot.getCurrentScene();
    }

    private void bindClickListeners() {
        // Claims the task's gold through the manager. A result that is not OK is passed to the
        // presenter, success does nothing more here, and the log line runs either way.
        this.funButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) button -> {
            DailyTaskManager.ReceiveResult receiveResult = this.taskManager.receiveAward(this.taskId, this.info.gold);
            if (!receiveResult.result.isOk()) {
                this.presenter.onBeforeDraw(receiveResult.result);
            }
            LayoutUtils.log("点击领取奖励", this.taskId);
        });
        this.claimedButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) button -> {
            TaskRewardPage.this.presenter.onBeforeDraw(ResultCode.Claimed);
        });
    }

    @Override
    protected void onAttached() {
        super.onAttached();

        titleLabel = (TextLabel) findActor("m_title");
        noteLabel = (TextLabel) findActor("m_note");
        infoText = (TextLabel) findActor("m_infoText");
        goldLabel = (TextLabel) findActor("m_goldVal");
        funButton = (ButtonWidget) findActor("btn_fun");
        claimedButton = (ButtonWidget) findActor("btn_claimed");

        // refreshUi uses the labels found just above, so it must run after the lookups; listeners
        // are bound last.
        refreshUi();
        bindClickListeners();
    }

    public void refreshUi() {

        behavior.setSelectedPage("taskType", info.typeName);
        //标题
        titleLabel.setText(info.title);
        //描述
        noteLabel.setText(info.description);

        // The localized reward format has its val substitution filled with the formatted gold
        // amount, after the font is chosen from the current language code.
        String rewardTextFormat = this.config.getLocalizedText("task_reward_val_tokens_key");
        infoText.setFont(context.getLanguageCode());
        infoText.setTextWithStyle(rewardTextFormat, true);
        infoText.putSubstitution("val", TimeUtils.formatInteger(info.gold));
        infoText.applySubstitutions();
        goldLabel.setText(TimeUtils.formatInteger(this.info.gold));

        // The claim button takes touches only while the task is not finished.
        funButton.setTouchable(!info.finished);
        funButton.setDebugCascade(!info.received);

        // A finished task selects the claimed tab and any other task the receive tab.
        behavior.setSelectedPage("tabBtn", info.finished ? "claimed" : "receive");
    }

}
