/*
 * Full-screen page that loads the cashOut layout and shows an icon named by the page's first
 * argument. It closes on the close button or the back key.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.GLoader;

public class CashOutPage extends com.ui.FadingScreen {
    private GLoader iconView;
    private String pageArg;

    public CashOutPage() {
        // The resource group must be loaded before loadLayout can resolve the layout inside it.
        context.loadGroupIfNeeded("res/cashOut.fui");
        loadLayout("cashOut/提现真人界面");
    }

    @Override
    public void onRemoved() {
        ((com.bridaro.scratch.ScratchGame) context).gameController.notifyObject(this);
        super.onRemoved();
    }


    @Override
    protected void bindButtons() {
        ButtonWidget m_btnClose = (ButtonWidget) findActor("m_btnClose");
        m_btnClose.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> close());
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    protected void initViews() {
        background = (com.ui.TextureLabel) findActor("bg");
        iconView = (GLoader) findActor("m_imgIcon");
        // pageArg is null here unless setArgs has already run.
        iconView.onNameSet(pageArg);
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // The first argument must be a String. An empty array throws
        // ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
        pageArg = (String) args[0];
    }
}
