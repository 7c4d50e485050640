package unnamed;

import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameConfigs;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameDataManager;

/**
 * Base of the game's modules. GameController binds each module to itself and its saves, then
 * fans its lifecycle out to every module in registration order.
 */
public class GameModule {
    public GameController host;
    public GameDataManager config;
    public GameConfigs gameConfig;

    public void bind(GameController host, GameDataManager data) {
        this.host = host;
        this.config = data;
        this.gameConfig = host.gameConfig;
        init();
    }

    /** Adds the module to the frame updates (setProgress); only after bind. */
    public void attach() {
        host.addExtraModule(this);
    }

    /** Reads the module's save entry; runs inside bind. */
    void init() {
    }

    /** After every module is bound, once per start. */
    public void onBound() {
    }

    /** Once a second. */
    public void onStart() {
    }

    /** Each frame, for modules added with GameController.addExtraModule. */
    public void setProgress(float progress) {
    }

    /** A new day began. */
    public void onNewDay() {
    }

    /** A rewarded video finished with its reward. */
    public void setListener(AdType adType) {
    }

    /** The server time became known. */
    public void onDestroy() {
    }

    /** The game came back to the foreground. */
    public void onCreate() {
    }

    /** The game went to the background. */
    public void onResume() {
    }
}
