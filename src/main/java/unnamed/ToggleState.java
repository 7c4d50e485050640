/*
 * Holds a choice, typed as any Enum and starting at Choice.NULL, plus an enabled flag that starts
 * true and has no setter here.
 */
package unnamed;

public class ToggleState {
    public enum Choice {
        NULL,
        YES,
        NO
    }
    private Enum state = Choice.NULL;
    private boolean enabled = true;
    public boolean isEnabled() {
        return enabled;
    }

    public Enum getState() {
        return state;
    }

    public void setState(Enum state) {
        this.state = state;
    }

}
