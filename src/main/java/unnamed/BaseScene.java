/*
 * Base class for game scenes whose lifecycle hooks are all empty, for subclasses to override.
 */
package unnamed;

import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameConfigs;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameDataManager;

public class BaseScene extends GameModule {
    protected GameConfigs gameConfig;
    protected GameDataManager dataManager;
    protected GameController controller;

    void init(){

    }

    public void setProgress(float progress){

    }

    public void setListener(AdType gameController){

    }

    public void onCreate(){

    }
    public void onStart(){

    }
    public void onStop(){

    }
    public void onDestroy(){

    }
    public void onResume(){

    }
    public void onNewDay(){

    }

    /**
     * Must run before attach and before any hook reads state: it stores the controller and data
     * manager, copies the controller's gameConfig, then calls init, so init already sees all three
     * fields set.
     */
    public void bind(GameController controller,GameDataManager dataManager){
        this.controller=controller;
        this.dataManager=dataManager;
        this.gameConfig=controller.gameConfig;
        init();
    }

    /**
     * Registers this scene with the controller set by bind; called before bind it fails on the
     * null controller.
     */
    public void attach(){
        controller.addExtraModule(this);
    }
}
