package unnamed;

/**
 * What the 8-hour A/B refresh (AbTestTask) runs.
 */
public class AbTest {
    public interface Action {
        void execute();
    }
}
