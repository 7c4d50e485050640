package unnamed;

import com.ui.SceneActor;

/**
 * The scratch-off layer component that the launcher registers under the class name "ScratchEraser"
 * in the UI packages.
 */
public class ScratchEraser extends SceneActor {
}
