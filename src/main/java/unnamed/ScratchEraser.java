package unnamed;

import com.ui.PointerEvent;
import com.ui.SceneActor;
import com.ui.StateListener;

/**
 * The scratch-off layer component that the launcher registers under the class name "ScratchEraser"
 * in the UI packages (the card page's m_bigScratch). Dragging over it scratches cells of a grid;
 * the listener hears the first scratch, the share scratched, and completion at COMPLETE_SHARE.
 */
public class ScratchEraser extends SceneActor implements StateListener {

    public interface Listener {
        void complete();

        void onStart();

        void onProgress(float p);
    }

    static final int COLS = 12, ROWS = 8;
    static final float COMPLETE_SHARE = 0.6F;
    private final boolean[] scratched = new boolean[COLS * ROWS];
    private int count;
    private boolean started, completed;
    private Listener listener;

    public ScratchEraser() {
        addEffect(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void scratchAt(float stageX, float stageY) {
        if (completed || getScaleX() <= 0 || getScaleY() <= 0) {
            return;
        }
        com.badlogic.gdx.math.Vector2 p = stageToLocal(stageX, stageY);
        int col = (int) (p.x / getScaleX() * COLS), row = (int) (p.y / getScaleY() * ROWS);
        if (col < 0 || row < 0 || col >= COLS || row >= ROWS || scratched[row * COLS + col]) {
            return;
        }
        scratched[row * COLS + col] = true;
        count++;
        if (!started) {
            started = true;
            if (listener != null) listener.onStart();
        }
        float share = count / (float) scratched.length;
        if (listener != null) listener.onProgress(share);
        if (share >= COMPLETE_SHARE) {
            completed = true;
            if (listener != null) listener.complete();
        }
    }

    @Override
    public boolean isActive(PointerEvent event) {
        return true;
    }

    @Override
    public void onEnter(PointerEvent event) {
        scratchAt(event.x, event.y);
    }

    @Override
    public void onUpdate(PointerEvent event) {
        scratchAt(event.x, event.y);
    }

    @Override
    public void onExit(PointerEvent event) {
    }
}
