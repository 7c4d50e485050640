package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.GLoader;
import com.ui.SceneActor;
import com.ui.ScrollList;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;

/**
 * The leaderboard tab's panel, created by the nav layer on the first visit: it holds the current
 * ranking of LeaderboardManager (the robot players and the player), one row each
 * (main_home/排行榜, rows main_home/排行榜/排行item).
 */
public class LeaderboardPanel extends SceneActor {
    private final GameController controller = ((ScratchGame) context).gameController;
    public Array<LeaderboardManager.RankEntry> ranks;
    private ScrollList rankList;

    public LeaderboardPanel() {
        loadLayout("main_home/排行榜");
        rankList = (ScrollList) findActor("m_rankList");
        reload();
    }

    /** Takes the ranking anew; the nav layer calls it on each later visit. */
    public void reload() {
        ranks = controller.leaderboardModule.getTopRanks();
        rankList.relayout();
        for (int i = 0; i < ranks.size; i++) {
            LeaderboardManager.RankEntry entry = ranks.get(i);
            SceneActor row = context.sceneManager.createByUrl("main_home/排行榜/排行item");
            row.behavior.setSelectedPage("tab", entry.isSelf ? "self" : "other");
            row.findActor("m_rank").setTitle(String.valueOf(i + 1));
            ((GLoader) row.findActor("m_avatar")).onNameSet(entry.avatarPath);
            row.findActor("m_name").setTitle(entry.name);
            row.findActor("m_score").setTitle(entry.scoreText);
            rankList.addItem(row);
        }
    }

    /** Back to the top of the ranking, when the tab is entered from another tab. */
    public void resetView() {
        setPositionXY(0, 0);
    }
}
