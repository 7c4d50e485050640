package unnamed;

import com.ui.FadingScreen;

/** The window that the nav layer's lotto node opens: it shows the lotto page. */
public class LottoDialog extends FadingScreen {

    public LottoDialog() {
        addChild(new LottoPage());
    }

    @Override
    public void onShow() {
        show();
    }

    @Override
    protected void onShowComplete() {
    }
}
