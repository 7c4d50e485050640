package unnamed;

/**
 * Called by a CountdownTimer2 when its time runs out, with the timer itself.
 */
public interface Callback2 {
    void onCallback(AbstractBuilder action);
}
