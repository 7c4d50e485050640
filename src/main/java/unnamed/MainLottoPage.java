/*
 * Intro page for the lotto feature. It shows the next reward time as HH:mm in the title label and
 * refreshes it on every second-tick event from the game controller. The constructor keeps the
 * ScratchGame and its controller, and the other methods read the lotto module through that
 * controller. Closing the page marks the guide as done.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.TextLabel;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

public class MainLottoPage extends FadingScreen {

    private ScratchGame scratchScene;
    private GameController gameContext;
    private TextLabel timeLabel;

    public MainLottoPage() {
        context.loadGroupIfNeeded("res/main_lotto.fui");
        loadLayout("main_lotto/乐透介绍页面");

        // Fails with ClassCastException unless uiLoader is a ScratchGame.
        scratchScene = (ScratchGame) context;
        // The controller is kept so that refreshTime, close and onRemoved can reach the lotto
        // module and event dispatch.
        gameContext = this.scratchScene.gameController;
        PlayerSession sessionModule = this.gameContext.sessionModule;
        MainHomeScreen homeScene = (MainHomeScreen) scratchScene.getCurrentScene();

        setup();
    }

    @Override
    protected void initViews() {
        timeLabel = (TextLabel) findActor("m_title");

        updateView();
        scheduleClock();
    }

    void setup() {

    }

    public void updateView() {
        refreshTime();
    }

    private void refreshTime() {
        // The value from getNextRewardTime goes straight to TimeUtils.formatDate with the "HH:mm"
        // pattern.
        long secs = gameContext.lottoModule.getNextRewardTime();
        String dateStr = TimeUtils.formatDate(secs, "HH:mm");
        // Fills the "time" placeholder; nothing changes on screen until applySubstitutions runs.
        timeLabel.putSubstitution("time", dateStr);
        timeLabel.applySubstitutions();
    }

    private void scheduleClock() {
        Runnable runnable = () -> refreshTime();
        // The callback is registered with this page as its owner, so it keeps running each second
        // until the controller releases it.
        gameContext.dispatchWithRunnable(this, GameEventType.OnSecondTick, runnable);
    }

    @Override
    public void onRemoved() {
        // The controller is handed this page, the same object used as owner when the tick callback
        // was registered.
        gameContext.notifyObject(this);
        super.onRemoved();
    }

    @Override
    public void close() {
        // The intro counts as seen before the base close runs, so it does not open again.
        this.gameContext.lottoModule.markGuideOk();
        super.close();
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
}
