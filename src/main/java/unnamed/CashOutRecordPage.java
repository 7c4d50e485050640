package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.ButtonWidget;
import com.ui.ScrollList;
import com.bridaro.scratch.MainHomeScreen;

/**
 * Page listing cash-out records, with its layout loaded from res/cashOut.fui.
 */
public class CashOutRecordPage extends com.ui.FadingScreen {
    private ScrollList recordList;
    private CashOutManager recordModel;

    public CashOutRecordPage() {
        UiLoader.load("res/cashOut.fui");
        setPageName("cashOut/提现记录页面");
        initPage(UiLoader.getBasePath(), UiLoader.getDefaultStyle());
        this.recordModel = EventBus.instance;
    }

    @Override
    public void onShow() {
        EventBus.register(this);
        super.onShow();
    }

    @Override
    protected void bindViews() {
        ((ButtonWidget) findActor(new String[]{"m_backBtn"})).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> closePage());
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back press is consumed here after closing.
        closePage();
        return true;
    }

    @Override
    protected void initList() {
        MainHomeScreen screen = (MainHomeScreen) AdSdk.getCurrentActivity();
        this.recordList = (ScrollList) findActor(new String[]{"m_recordList"});
        Array cashOutRecords = this.recordModel.getCashOutRecords();
        // Adds one RecordItem per record, in the order the manager returns them.
        for (int i = 0; i < cashOutRecords.size; i++) {
            RecordItem recordItem = new RecordItem((CashOutManager.CashOutInfo) cashOutRecords.get(i));
            this.recordList.addItem(recordItem);
        }
        // Reports "center" when at least one record exists and "default" when the list is empty.
        StatReporter.report("tab", cashOutRecords.size > 0 ? "center" : "default");
    }

    @Override
    public void setScale(float f) {
        super.setScale(f);
    }
}
