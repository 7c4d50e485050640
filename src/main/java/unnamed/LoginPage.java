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
        // Login resources are loaded before any view lookup.
        game.loadGroupIfNeeded("res/login.fui");
        setPageName("login/登录页面");
        // game must be a ScratchGame with a MainHomeScreen as current scene; otherwise these casts
        // throw ClassCastException.
        page = (ScratchGame) game;
        pageView = (MainHomeScreen) page.getCurrentScene();
        controller = page.gameController;
        setScale(game.getDesignWidth(), game.getDesignHeight());
    }

    private void listenForLogin() {
        // On OnLoginOk the home screen is told LoginOk before this page closes.
        controller.dispatchWithRunnable(this, GameEventType.OnLoginOk, () -> {
            pageView.onBeforeDraw(ResultCode.LoginOk);
            closePage();
        });
    }

    @Override
    public void onExit() {
        controller.notifyObject(this);
        super.onExit();
    }

    @Override
    protected void bindButtons() {
        ButtonWidget btnBack = (ButtonWidget) findActor(new String[]{"m_btnBack"});
        // Back and tourist buttons do the same thing: enter guest mode and close.
        btnBack.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            controller.sessionModule.setGuestMode(true);
            closePage();
        });
        // touristButton and facebookButton are set in findViews, which must run before this.
        touristButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {
            controller.sessionModule.setGuestMode(true);
            closePage();
        });

        facebookButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> {

            controller.sessionModule.loginWithFacebook();
            page.gameHost.onTick();

        });
    }

    @Override
    public boolean onBackPressed() {
        // Always closes the page and consumes the back press.
        closePage();
        return true;
    }

    @Override
    protected void playIntro() {
        setPivot(0, 0);
        setAlpha(0);
        // Buttons get their listeners only when this intro action runs its runnable, not when
        // views are found.
        AbstractBuilder motion = ActionFactory.createParallel(new AbstractBuilder[]{
                ActionFactory.createMoveTo(0.2f, 1),
                ActionFactory.createRunnable(() -> {
                    bindButtons();
                    onIntroFinished();
                })
        });
        registerListener(motion);
    }

    @Override
    protected void findViews() {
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
    public void onArgs(Object[] args) {
        super.onArgs(args);
        onShown();
        // args[0] must be an Integer page index; an empty array or another type throws.
        int pageIndex = (int) args[0];
        page.flowController.setPageIndex(pageIndex);
    }

    @Override
    protected void playOutro() {
        AbstractBuilder motion = ActionFactory.createParallel(new AbstractBuilder[]{
                ActionFactory.createMoveTo(0.2f, 1),
                ActionFactory.createRunnable(() -> {
                }),
                ActionFactory.createInvisible()
        });
        registerListener(motion);
    }

}
