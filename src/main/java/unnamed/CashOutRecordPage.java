/*
 * Lists the user's cash-out records on a full screen. The constructor loads the cashOut resources
 * and layout and takes the cash-out module from the game controller. initViews then adds one
 * RecordItem per record to the scroll list. The back button and the system back key both close the
 * page.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.ButtonWidget;
import com.ui.ScrollList;
import com.bridaro.scratch.MainHomeScreen;

public class CashOutRecordPage extends com.ui.FadingScreen {
    /**
     * Field initializers run before the constructor body, so context must already be a ScratchGame
     * here or a ClassCastException is thrown.
     */
    private final com.bridaro.scratch.ScratchGame game = (com.bridaro.scratch.ScratchGame) context;
    private ScrollList recordList;
    private CashOutManager recordModel;

    public CashOutRecordPage() {
        context.loadGroupIfNeeded("res/cashOut.fui");
        loadLayout("cashOut/提现记录页面");
        setScale(context.getScaleX(), context.getScaleY());
        this.recordModel = game.gameController.cashOutModule;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget) findActor(new String[]{"m_backBtn"})).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> close());
    }

    @Override
    public boolean onBackPressed() {
        close();
        // Returning true marks the back press as handled.
        return true;
    }

    @Override
    protected void initViews() {
        MainHomeScreen screen = (MainHomeScreen) context.getCurrentScene();
        this.recordList = (ScrollList) findActor(new String[]{"m_recordList"});
        Array cashOutRecords = this.recordModel.getCashOutRecords();
        for (int i = 0; i < cashOutRecords.size; i++) {
            RecordItem recordItem = new RecordItem((CashOutManager.CashOutInfo) cashOutRecords.get(i));
            this.recordList.addItem(recordItem);
        }
        // Shows "center" when at least one record exists and "default" when the list is empty.
        behavior.setSelectedPage("tab", cashOutRecords.size > 0 ? "center" : "default");
    }

    @Override
    public void setSquareSize(float f) {
        super.setSquareSize(f);
    }
}
