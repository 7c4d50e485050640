package unnamed;

/**
 * Why a balance changed; passed with each gold change to the host (GameBridge.saveProgress).
 */
public class ChangeReason {
    public static final String TEST = "test";
    public static final String SPEND_GOLD = "spend_gold";
    public static final String DAILY_TASK = "daily_task_";
    public static final String Lotto = "lotto";
    public static final String LUCKY_STAR = "lucky_star";
    public static final String SCRATCH = "scratch";
}
