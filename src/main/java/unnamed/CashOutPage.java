package unnamed;

import com.ui.ButtonWidget;
import com.ui.ImageWidget;

public class CashOutPage extends com.ui.FadingScreen {
    private ImageWidget iconView;
    private String pageArg;

    public CashOutPage() {
        uiLoader.load("res/cashOut.fui");
        setPageName("cashOut/提现真人界面");
    }

    @Override
    public void onRemoved() {
        this.eventBus.register(this);
        super.onRemoved();
    }


    @Override
    protected void bindButtons() {
        ButtonWidget m_btnClose = findActor("m_btnClose");
        m_btnClose.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> onHide());
    }

    @Override
    public boolean onBackPressed() {
        onHide();
        return true;
    }

    @Override
    protected void initViews() {
        setBackgroundActor(findActor("bg"));
        iconView = findActor("m_imgIcon");
        // pageArg stays null unless setArgs ran before this.
        iconView.setImage(pageArg);
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // Needs a String at index 0. A null or empty array throws here, and any other type throws
        // ClassCastException.
        pageArg = (String) args[0];
    }
}
