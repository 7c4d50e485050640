package unnamed;

/**
 * Changes the target's scale by the given amounts from its scale at start.
 */
public class ScaleAction extends ScaleTween {

    public ScaleAction(float scaleX, float scaleY) {
        this.deltaX = scaleX;
        this.deltaY = scaleY;
    }
}
