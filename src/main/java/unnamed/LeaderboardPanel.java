package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.SceneActor;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;

/**
 * The leaderboard tab's panel, created by the nav layer on the first visit: it holds the current
 * ranking of LeaderboardManager (the robot players and the player).
 */
public class LeaderboardPanel extends SceneActor {
    private final GameController controller = ((ScratchGame) context).gameController;
    public Array<LeaderboardManager.RankEntry> ranks;

    public LeaderboardPanel() {
        reload();
    }

    /** Takes the ranking anew; the nav layer calls it on each later visit. */
    public void reload() {
        ranks = controller.networkModule.getTopRanks();
    }

    /** Back to the top of the ranking, when the tab is entered from another tab. */
    public void resetView() {
        setPositionXY(0, 0);
    }
}
