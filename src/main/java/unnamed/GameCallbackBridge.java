/*
 * Adapts an ad or SDK listener's callbacks into game actions. Every callback except onError is
 * posted to the libGDX render thread with Gdx.app.postRunnable. Before it touches the controller
 * or the scene, each posted task resets GameApp.instance to the stored game. Each callback routes
 * its payload to a single place: the full-screen ad manager, server-time sync, the session or
 * cash-out module, or a window on the home screen.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.ui.GameApp;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

public class GameCallbackBridge implements AdEventListener {

    private ScratchGame game;

    public GameCallbackBridge(ScratchGame game) {
        this.game = game;
    }


    @Override
    public void onError(int code, String message) {
        // Unlike the other callbacks, this one runs on the caller's thread, not the render thread.
        if (game != null) {
            game.fullAdManager.onError(code, message);
        }
    }

    @Override
    public void onExpired(long timeStamp) {
        Gdx.app.postRunnable(() -> {
            if (game != null) {
                // The shared static is set inside the posted task, so code reached from here sees
                // this game as the current instance.
                GameApp.instance = game;
                game.gameController.syncServerTime(timeStamp);
            }
        });

    }

    @Override
    public void onClosed() {
        Gdx.app.postRunnable(() -> {
            if (game != null) {
                GameApp.instance = game;
                GameController context = game.gameController;
                if (null != context) {
                    // Closing is reported to the controller by dispatching this event type; the
                    // event is the only thing it sends.
                    context.dispatchEvent(GameEventType.OnDownloadFaceBookHeadIconFinish);
                }
            }
        });
    }

    @Override
    public void onResult(GameConfig config) {

        Gdx.app.postRunnable(() -> {
            if (game != null) {
                GameApp.instance = game;
                GameController context = game.gameController;
                if (null != context) {
                    context.sessionModule.applyAccount(config);
                }
            }
        });
    }

    @Override
    public void onEvent(String eventName, String eventValue) {
        Gdx.app.postRunnable(() -> {
            if (game != null) {
                GameApp.instance = game;
                GameController context = game.gameController;
                if (null != context) {
                    context.cashOutModule.completeCashOut(eventName, eventValue);
                }
            }
        });
    }

    @Override
    public void onShown() {
        Gdx.app.postRunnable(() -> {
            if (game != null) {
                GameApp.instance = game;
                if (null != game) {
                    // Assumes the current scene is a MainHomeScreen; the cast throws if another
                    // scene type is showing.
                    MainHomeScreen scene = (MainHomeScreen) game.getCurrentScene();
                    if (null != scene) {
                        scene.navLayer.selectWheelTab();
                    }
                }
            }
        });
    }

    @Override
    public void onProgress(float scratchCount) {
        Gdx.app.postRunnable(() -> {
            if (game != null) {
                GameApp.instance = game;
                MainHomeScreen scene = (MainHomeScreen) game.getCurrentScene();
                if (null != scene) {
                    // The scratch count reaches the window as its open argument.
                    scene.openWindow(CashRewardPage.class, scratchCount);
                }
            }
        });
    }
}
