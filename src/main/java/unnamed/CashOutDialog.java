package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;

/**
 * Tells the player that a cash-out went through. The main screen opens it on OnCashOutOk with
 * the cash-out type; its close button closes it.
 */
public class CashOutDialog extends FadingScreen {

    public CashOutDialog() {
        context.loadGroupIfNeeded("res/cashOut.fui");
        loadLayout("cashOut/提现成功界面");
        ((ButtonWidget) findActor("m_closeBtn")).addRemoveListener((ButtonWidget.ChangeListener) b -> close());
    }

    @Override
    public void onShow() {
        show();
    }

    @Override
    protected void onShowComplete() {
    }
}
