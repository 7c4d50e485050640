/*
 * Runs a lottery picking screen with sixty numbered balls, a row of slot buttons for the set being
 * filled, and random and submit buttons, all driving a LottoLogic model. Each click changes the
 * model and then calls refresh, which redraws slot titles and selection, tags each ball by whether
 * it is already picked or is the last number, and toggles the submit box. Submitting calls
 * completeSet(true): on success it reports an event and closes the page, and on failure it hands
 * the ResultCode to the home screen. initViews assigns the button fields that onEnter later wires,
 * so it must run first.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.LayoutUtils;
import com.ui.ScrollList;
import com.ui.SceneActor;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ResultCode;
import com.bridaro.scratch.ScratchGame;

public class LotteryPickPage extends FadingScreen {
    private ScrollList lotteryList;
    private SceneActor submitBox;
    private ButtonWidget submitButton;
    private ButtonWidget randomButton;
    private SceneActor lotteryGroup;
    /**
     * Holds one entry per ball, where index and number are both the ball's value from 0 to 59.
     */
    private Array<LotteryItem> ballItems = new Array<>();
    /**
     * Holds slot entries built once from whichever set was current when the views were created.
     */
    private Array<LotteryItem> groupItems = new Array<>();
    private ScratchGame scratchPage;
    private GameController scratchGame;
    private LottoLogic lottoModel;
    private MainHomeScreen dialogHelper;
    /**
     * Set by a ball click or by the random button and never cleared here; together the two flags
     * choose the operation code sent on submit.
     */
    private boolean manualPicked;
    private boolean randomPicked;

    public LotteryPickPage() {
        context.loadGroupIfNeeded("res/main_lotto.fui");
        loadLayout("main_lotto/乐透选择页面");
        // The casts here and below throw ClassCastException unless uiLoader is a ScratchGame and the
        // current screen is a MainHomeScreen.
        scratchPage = (ScratchGame) context;
        scratchGame = scratchPage.gameController;
        PlayerSession session = scratchGame.sessionModule;
        lottoModel = scratchGame.lottoModule;
        dialogHelper = (MainHomeScreen) scratchPage.getCurrentScene();
        setScale(context.getScaleX(), context.getScaleY());
        setupViews();
    }

    private void refresh() {
        updateBallButtons();
        updateTabStates();
        updateSubmitState();
    }

    private void updateTabStates() {
        for (LotteryItem lr : ballItems) {
            // Checks the first set while it is unfinished and the second set afterwards, so the
            // same ball can be tagged differently once the first set is complete.
            boolean overlap = !lottoModel.isFirstSetDone() ?
                    lottoModel.containsInSet(true, lr.number)
                    : lottoModel.containsInSet(false, lr.number);
            boolean special = lottoModel.isLastNumber(lr.number);

            String state;
            // Example: a ball already in the current set that is also the last number gets
            // "overlap"; in the set only gives "ordinary"; last number only gives "special";
            // neither gives "default".
            if (overlap && special) {
                state = "overlap";
            } else if (overlap) {
                state = "ordinary";
            } else if (special) {
                state = "special";
            } else {
                state = "default";
            }
            lr.button.behavior.setSelectedPage("tab", state);
        }
    }

    private void createBalls() {
        lotteryList.relayout();
        // Creates balls 0 to 59, with the name and title both holding the number.
        for (int i = 0; i < 60; i++) {
            ButtonWidget w = (ButtonWidget) context.sceneManager.createByUrl("main_lotto/组件_彩票球");
            w.setName("" + i);
            w.setTitle("" + i);
            lotteryList.addItem(w);
            LotteryItem lr = new LotteryItem();
            lr.button = w;
            lr.index = i;
            lr.number = i;
            ballItems.add(lr);
            w.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w1 -> {
                // The first refresh shows the entered number; advanceSelection then moves to the
                // next slot, and the second refresh redraws with the new selection.
                lottoModel.inputNumber(lr.index);
                manualPicked = true;
                refresh();
                lottoModel.advanceSelection();
                refresh();
            });
        }
    }

    private void updateBallButtons() {
        for (LottoLogic.LottoSlot vg : !lottoModel.isFirstSetDone() ?
                lottoModel.getFirstSlots() : lottoModel.getSecondSlots()) {
            // Slot buttons are found by the "btnLottery_" prefix plus the slot index, so the
            // layout needs one button per slot.
            ButtonWidget w = (ButtonWidget) lotteryGroup.findActor("btnLottery_" + vg.index);
            if (vg.selected) {
                w.behavior.setSelectedPage("tabActive", "active");
                // The selected slot also sets the page's own tab through setGroupTab.
                setGroupTab(vg.index);
            } else {
                w.behavior.setSelectedPage("tabActive", "up");
            }
            // A slot number of -1 means empty and shows a blank title; a number such as 7 shows
            // "7".
            String num = vg.number == -1 ? "" : "" + vg.number;
            w.setTitle(num);
        }
    }

    private void updateSubmitState() {
        boolean finish = lottoModel.isNumbersComplete();
        // The submit box shows "ok" only when the model reports that all numbers are complete.
        submitBox.behavior.setSelectedPage("tabSubmit", finish ? "ok" : "no");
    }

    // 创建数字按钮
    private void createGroupButtons() {
        for (LottoLogic.LottoSlot vg : !lottoModel.isFirstSetDone() ?
                lottoModel.getFirstSlots() : lottoModel.getSecondSlots()) {
            ButtonWidget w = (ButtonWidget) lotteryGroup.findActor("btnLottery_" + vg.index);
            LotteryItem lr = new LotteryItem();
            lr.button = w;
            // The number is copied at creation and not updated later; the click handler uses only
            // the index.
            lr.number = vg.number;
            lr.index = vg.index;
            groupItems.add(lr);
            lr.button.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w1 -> {
                // Selecting a slot updates the model, sets the tab for that slot, and then redraws
                // everything.
                lottoModel.selectSlot(lr.index);
                setGroupTab(lr.index);
                refresh();
            });
        }
        refresh();
    }

    private void setGroupTab(int index) {
        boolean special = lottoModel.isLastIndex(index);
        // Switches the tab of the page itself, unlike updateTabStates, which sets each ball's own
        // tab.
        behavior.setSelectedPage("tab", special ? "special" : "ordinary");
    }

    @Override
    public void onRemoved() {
        // Notifies the game controller before the base class tears the page down.
        scratchGame.notifyObject(this);
        super.onRemoved();
    }

    @Override
    protected void onEnter() {
        ButtonWidget btn;
        btn = (ButtonWidget) findActor("m_btnBack");
        btn.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> close());
        // 随机数按钮
        randomButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            randomPicked = true;
            LayoutUtils.log("点击随机", new Object[0]);
            lottoModel.randomFill();
            refresh();
        });
        // 提交按钮
        submitButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            LayoutUtils.log("点击提交", new Object[0]);
            // Read before completeSet so that it records whether the first set was the one being
            // submitted.
            boolean needVerify = !lottoModel.isFirstSetDone();
            ResultCode result = lottoModel.completeSet(true);
            if (result.isOk()) {
                // Operation code: 1 for manual only, 2 for random only, 3 for both, and 0 if
                // neither happened before submit.
                int operation = 0;
                if (manualPicked && randomPicked) {
                    operation = 3;
                } else if (manualPicked) {
                    operation = 1;
                } else if (randomPicked) {
                    operation = 2;
                }
                scratchGame.host.flowController.sendLottoSubmitEvent(needVerify, operation);
                close();
            } else {
                // On failure the page stays open and the home screen handles the result code.
                dialogHelper.onBeforeDraw(result);
            }
        });

    }

    @Override
    public boolean onBackPressed() {
        close();
        // Returning true consumes the back press after closing.
        return true;
    }

    @Override
    protected void initViews() {
        lotteryList = (ScrollList) findActor("m_lotteryList");
        lotteryList.setEnabled(false);

        lotteryGroup = findActor("m_lotteryGroup");

        submitBox = findActor("m_submitBxo");
        randomButton = (ButtonWidget) submitBox.findActor("m_btnRandom");
        submitButton = (ButtonWidget) submitBox.findActor("m_btnSubmit");

        // Balls must exist before createGroupButtons, because its closing refresh updates the ball
        // tabs.
        createBalls();
        createGroupButtons();
        init();
    }

    private void init() {
    }

    void setupViews() {

    }


    private class LotteryItem {
        public int number;
        public int index;
        public ButtonWidget button;
    }
}
