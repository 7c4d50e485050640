package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;

/**
 * The loading screen's privacy prompt, opened when the privacy box is not ticked. Its button
 * accepts the privacy policy and terms of service and closes the dialog.
 */
public class ConfirmDialog extends FadingScreen {

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    private OnConfirmListener onConfirmListener;

    public ConfirmDialog() {
        loadLayout("loading/确认弹窗");
        ((ButtonWidget) findActor("m_btnOk")).addRemoveListener((ButtonWidget.ChangeListener) b -> {
            close();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(this);
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    public void onShow() {
        show();
    }

    @Override
    protected void onShowComplete() {
    }
}
