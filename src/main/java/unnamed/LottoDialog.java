package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;

/** The window that the nav layer's lotto node opens: it shows the lotto page, and its close button closes it. */
public class LottoDialog extends FadingScreen {
    private final LottoPage page = new LottoPage();

    public LottoDialog() {
        addChild(page);
        // The page's size: touches reach the page only inside its window.
        setScale(context.getScaleX(), context.getScaleY());
    }

    @Override
    public void onShow() {
        show();
    }

    @Override
    protected void onShowComplete() {
    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget) page.findActor("m_btnClose")).addRemoveListener((ButtonWidget.ChangeListener) w -> close());
    }
}
