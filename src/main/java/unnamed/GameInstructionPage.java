/*
 * Shows the instructions screen from the settings layout group, fades it in and out, and closes it
 * from the close button or the back key. The controller is taken from the app context when the
 * screen is built. setArgs records whether the screen was opened with source code 2, and only then
 * does hiding it settle a reward through the scratch card module. Removal notifies the controller
 * before the base class cleans up.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.GameApp;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

public class GameInstructionPage extends FadingScreen {
    private final GameController m_pageManager;
    private final ScratchGame m_uiScene;
    private boolean m_fromSettings;

    public GameInstructionPage() {
        context.loadGroupIfNeeded("res/setting.fui");
        this.loadLayout("setting/游戏说明页面");
        GameApp app;
        // The shared context must be a ScratchGame, otherwise this cast throws during
        // construction.
        m_uiScene = (ScratchGame) (app = context);
        MainHomeScreen mainScene = (MainHomeScreen) app.getCurrentScene();
        m_pageManager = m_uiScene.gameController;
        this.setScale(context.getScaleX(), context.getScaleY());
    }

    @Override
    public void onRemoved() {
        m_pageManager.notifyObject(this);
        super.onRemoved();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // Example: after setArgs with args[0] == 2, each hide pays a 1.0 reward with reason
        // SCRATCH.
        if (this.m_fromSettings) {
            m_pageManager.scratchCardModule.settleReward(1.0F, ChangeReason.SCRATCH, 0L);
        }
    }

    @Override
    protected void bindButtons() {
        ButtonWidget btn = (ButtonWidget) this.findActor("m_btnClose");
        btn.addRemoveListener((com.ui.ButtonWidget.ChangeListener) (w) -> {
            this.close();
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back key is consumed here rather than passed on.
        this.close();
        return true;
    }

    @Override
    protected void animateIn() {
        this.setPivot(0.0F, 0.0F);
        this.setAlpha(0.0F);
        this.registerListener(ActionFactory.createParallel(ActionFactory.createMoveTo(0.2F, 1.0F), ActionFactory.createRunnable(() -> {
            this.bindButtons();
            this.onShowComplete();
        })));
    }

    @Override
    protected void initViews() {
        this.background = (com.ui.TextureLabel) this.findActor("bg");
        this.m_pageManager.guideModule.markTipsGameInfo();
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // args[0] must be a non-null Integer; anything else throws while casting or unboxing.
        int from = (Integer) args[0];
        this.m_fromSettings = from == 2;
    }

    @Override
    protected void animateOut() {
        this.centerPivot();
        this.registerListener(ActionFactory.createParallel(ActionFactory.createMoveTo(0.2F, 1.0F), ActionFactory.createRunnable(() -> {
        }), ActionFactory.createInvisible()));
    }

    private void playIntro() {
    }
}
