package unnamed;

/**
 * Removes the target once the given time has run out.
 */
public class FadeAction extends CountdownTimer {

    public FadeAction(float delay) {
        super(delay);
    }

    @Override
    public void onFinish() {
        this.target.remove();
    }
}
