package unnamed;

/**
 * The account and A/B values that the host hands to the game through onResult.
 */
public class GameConfig {
    /** The user's check passed (signed in). */
    public boolean loggedIn;
    public String userId;
    public String userName;
    public boolean tourist;
    /** reward_switch of the money A/B is 1. */
    public boolean realMoney;
    public int slotRewardFullInterval;
    public boolean evaluateEnabled;
    /** The buy switch is on: the first open waits longer. */
    public boolean forceFirstOpen;
    /** The buy switch has its answer: the loading screen may end early. */
    public boolean quickEnter;

    @Override
    public String toString() {
        return "GameConfig{loggedIn=" + loggedIn + ", userId=" + userId + ", userName=" + userName
                + ", realMoney=" + realMoney + ", slotRewardFullInterval=" + slotRewardFullInterval
                + ", evaluateEnabled=" + evaluateEnabled + ", forceFirstOpen=" + forceFirstOpen
                + ", quickEnter=" + quickEnter + "}";
    }
}
