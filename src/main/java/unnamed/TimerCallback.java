package unnamed;

/**
 * Called by a CallbackTimer when its time runs out, with the timer itself.
 */
public interface TimerCallback {
    void onCallback(AbstractBuilder action);
}
