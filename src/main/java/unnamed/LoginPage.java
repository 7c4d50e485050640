/*
 * Login screen offering a tourist path and a Facebook path. The constructor loads the layout and
 * takes the game, its current home scene and the controller from context. initViews looks up the
 * buttons and gives the controller the login-ok callback, and the entry animation's runnable later
 * wires the button listeners. Tourist and back both record a tourist choice and close; the
 * Facebook button records a non-tourist choice and calls the host's onTick.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ResultCode;
import com.bridaro.scratch.ScratchGame;

public class LoginPage extends FadingScreen {
    private ButtonWidget touristButton;
    private ButtonWidget facebookButton;
    private ScratchGame page;
    
    private MainHomeScreen pageView;
    private GameController controller;

    public LoginPage() {
        context.loadGroupIfNeeded("res/login.fui");
        loadLayout("login/登录页面");
        // Assumes the shared context is the ScratchGame and its current scene a MainHomeScreen;
        // otherwise these casts throw ClassCastException.
        page = (ScratchGame) context;
        pageView = (MainHomeScreen) page.getCurrentScene();
        controller = page.gameController;
        setScale(context.getScaleX(), context.getScaleY());
    }

    private void listenForLogin() {
        // When OnLoginOk fires, the home scene receives ResultCode.LoginOk before the page closes.
        controller.dispatchWithRunnable(this, GameEventType.OnLoginOk, () -> {
            pageView.onBeforeDraw(ResultCode.LoginOk);
            close();
        });
    }

    @Override
    public void onRemoved() {
        controller.notifyObject(this);
        super.onRemoved();
    }

    @Override
    protected void bindButtons() {
        ButtonWidget btnBack = (ButtonWidget) findActor(new String[]{"m_btnBack"});
        btnBack.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            controller.sessionModule.setClickTourist(true);
            close();
        });
        // touristButton and facebookButton are set in initViews, which must run before this.
        touristButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            controller.sessionModule.setClickTourist(true);
            close();
        });

        facebookButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {

            controller.sessionModule.setClickTourist(false);
            // The page is not closed here; on this path it closes when the OnLoginOk runnable
            // fires or the user backs out.
            page.gameHost.onTick();

        });
    }

    @Override
    public boolean onBackPressed() {
        close();
        // Returning true marks the back press as handled once the page is closing.
        return true;
    }

    @Override
    protected void animateIn() {
        setPivot(0, 0);
        setAlpha(0);
        // The buttons receive their listeners only when this runnable runs inside the entry
        // motion, so they have none until then.
        AbstractBuilder motion = ActionFactory.createParallel(new AbstractBuilder[]{
                ActionFactory.createMoveTo(0.2f, 1),
                ActionFactory.createRunnable(() -> {
                    bindButtons();
                    onShowComplete();
                })
        });
        registerListener(motion);
    }

    @Override
    protected void initViews() {
        facebookButton = (ButtonWidget) findActor(new String[]{"m_btnFeaceBook"});
        touristButton = (ButtonWidget) findActor(new String[]{"m_btnTourist"});
        listenForLogin();
        initListeners();
    }

    private void initListeners() {

    }

    void onShown() {

    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        onShown();
        // args[0] must be an Integer; null makes the unboxing throw, and any other type fails the
        // cast.
        int pageIndex = (int) args[0];
        page.flowController.sendLoginEvent(pageIndex);
    }

    @Override
    protected void animateOut() {
        AbstractBuilder motion = ActionFactory.createParallel(new AbstractBuilder[]{
                ActionFactory.createMoveTo(0.2f, 1),
                ActionFactory.createRunnable(() -> {
                }),
                ActionFactory.createInvisible()
        });
        registerListener(motion);
    }

}
