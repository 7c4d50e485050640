/*
 * Keeps a daily leaderboard of robot players whose scores grow with the clock, plus the player's
 * own entry. Once per day robots are drawn from the configured robot table into the persisted user
 * map. updateRobotGold sets each robot's starting and target gold from the current hour's period,
 * and createRankEntry interpolates between the two by elapsed minutes. getTopRanks sorts these
 * entries and, when the session module accepts the twentieth score, inserts the player and keeps
 * them off first place.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.renviro.LeaderboardConfig;
import com.renviro.LeaderboardData;
import com.bridaro.scratch.DataEntry;
import com.bridaro.scratch.GameEventType;

public class LeaderboardManager extends GameModule {

    private LeaderboardData leaderboardData;
    private DataEntry dataSaver;

    @Override
    void init() {
        // The persisted entry and its payload are shared, so changes to leaderboardData are
        // written when dataSaver.finish is called.
        dataSaver = config.leaderboardData;
        leaderboardData = (LeaderboardData) dataSaver.getPayload();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBound() {
        super.onBound();
        // fillRobots returns at once when the map already holds users, so restored data keeps the
        // same robots.
        fillRobots();
    }

    @Override
    public void onNewDay() {
        super.onNewDay();
        // Both collections are cleared first, because fillRobots skips its work when the map is
        // non-empty.
        leaderboardData.userMap.clear();
        leaderboardData.userList.clear();
        fillRobots();
        host.dispatchEvent(GameEventType.OnUserInfoChanged);
    }

    public ObjectMap<String, LeaderboardData.UserData> getUserMap() {
        return leaderboardData.userMap;
    }

    public Array<LeaderboardConfig.PeriodMeta> getPeriods() {
        return gameConfig.leaderboardConfig.period;
    }

    public Array<LeaderboardConfig.RobotMeta> getShuffledRobots() {
        Array<LeaderboardConfig.RobotMeta> robots = new Array<>();
        // Copies every configured robot into a new array; the config map itself is not reordered.
        for (ObjectMap.Entry<String, LeaderboardConfig.RobotMeta> entry : gameConfig.leaderboardConfig.robot) {
            robots.add(entry.value);
        }
        robots.sort((o1, o2) -> MathUtils.random(1, robots.size));
        robots.shuffle();
        return robots;
    }

    public LeaderboardConfig.PeriodMeta getCurrentPeriod() {
        int time = TimeUtils.currentHour();
        Array<LeaderboardConfig.PeriodMeta> periods = getPeriods();
        LeaderboardConfig.PeriodMeta last = periods.get(periods.size - 1);
        // The last period's upper bound is checked first because the loop below treats periodMax
        // as exclusive. For example, with a last period of 21 to 24 and hour 24, only this check
        // matches. Returns null when no period covers the hour.
        if (last.periodMax == time) {
            return last;
        }
        for (LeaderboardConfig.PeriodMeta entry : periods) {
            if (time >= entry.periodMin && time < entry.periodMax) {
                return entry;
            }
        }
        return null;
    }

    public void updateRobotGold() {
        LeaderboardConfig.PeriodMeta currentPeriod = getCurrentPeriod();
        for (ObjectMap.Entry<String, LeaderboardData.UserData> entry : getUserMap()) {
            LeaderboardData.UserData value = entry.value;
            LeaderboardConfig.RobotMeta r = gameConfig.leaderboardConfig.robot.get(value.id + "");
            // For period ids 1 to 8, gold becomes the robot's target at the end of the previous
            // period and nextGold its target at the end of this one. Period 1 starts at zero, and
            // any other id leaves gold unchanged.
            value.periodId = currentPeriod.id;
            switch (value.periodId) {
                case 1:
                    value.gold = 0L;
                    value.nextGold = r.period1;
                    break;
                case 2:
                    value.gold = r.period1;
                    value.nextGold = r.period2;
                    break;
                case 3:
                    value.gold = r.period2;
                    value.nextGold = r.period3;
                    break;
                case 4:
                    value.gold = r.period3;
                    value.nextGold = r.period4;

                    break;
                case 5:
                    value.gold = r.period4;
                    value.nextGold = r.period5;

                    break;
                case 6:
                    value.gold = r.period5;
                    value.nextGold = r.period6;
                    break;
                case 7:
                    value.gold = r.period6;
                    value.nextGold = r.period7;
                    break;
                case 8:
                    value.gold = r.period7;
                    value.nextGold = r.period8;

                    break;
            }
        }
    }

    public void fillRobots() {
        // Robots are chosen once per day; a non-empty map means they already exist.
        if (getUserMap().size > 0) {
            com.ui.LayoutUtils.log("已经随机过机器人",getUserMap().size);

            return;
        }
        LeaderboardConfig.PeriodMeta current = getCurrentPeriod();
        Array<LeaderboardConfig.RobotMeta> robots = getShuffledRobots();
        Array<Integer> urlIds = new Array<>();
        // Builds avatar ids 1 to 294 and shuffles them, so each robot gets a distinct id picked by
        // its loop position.
        for (int i = 0; i < 294; i++) {
            urlIds.add(i + 1);
        }
        urlIds.random();
        urlIds.shuffle();
        // Stops after at most 51 robots: index runs 1 to 51 before the index <= 50 test fails. It
        // stops sooner if the robot table is shorter.
        for (int i = 0, index = 0; i < robots.size && index <= 50; i++) {
            LeaderboardConfig.RobotMeta entry = robots.get(i);
            LeaderboardData.UserData userData = new LeaderboardData.UserData();
            userData.index = ++index;
            userData.id = entry.id;
            userData.urlId=urlIds.get(i);
            // Each name comes from a random cash-out broadcast entry with key 1 to 800 inclusive,
            // so two robots may share a name.
            userData.name = gameConfig.cashOutConfig.broadcast.get(MathUtils.random(1, 800)).userId;
            userData.periodId = current.id;
            updateRobotGold();
            // Keys are the robot id as a decimal string; for a repeated id the first user is kept.
            addUser(userData.id, userData);
        }
        // Saves the new robot set once all robots are added.
        dataSaver.finish(true);
    }

    public boolean hasUser(int id) {
        return getUserMap().containsKey(id + "");
    }

    public void addUser(int id, LeaderboardData.UserData user) {
        String key = id + "";
        if (!hasUser(id)) {
            getUserMap().put(key, user);
        }
    }

    public Array<RankEntry> buildRankings() {
        Array<RankEntry> data = new Array<>();
        for (ObjectMap.Entry<String, LeaderboardData.UserData> entry : getUserMap()) {
            data.add(createRankEntry(entry.value.id));
        }
        // Highest score first; the comparator casts the long difference to int.
        data.sort((o1, o2) -> (int) (o2.score - o1.score));
        return data;
    }

    public LeaderboardData.UserData getUser(int id) {
        return getUserMap().get(id + "");
    }

    public long getRemainingMinutes(int endTime) {
        // Uses the host's last recorded time, falling back to the current time when none is stored
        // yet.
        long time = host.lastTime;
        if (time == 0) {
            time = TimeUtils.nowSeconds();
        }

        long startDay = TimeUtils.startOfToday();
        long value = time - startDay;
        // Minutes since the start of today minus the given offset; for example, 10:30 with offset
        // 600 gives 630 - 600 = 30.
        return value / 60 - endTime;
    }

    public RankEntry createRankEntry(int id) {
        RankEntry entry = new RankEntry();
        LeaderboardData.UserData user = getUser(id);
        entry.userId = id;
        entry.avatarUrl = user.getAvatarPath();
        entry.avatarPath = "main/img/头像";
        entry.name = user.name;
        entry.ownerId = user.id;
        long count = getRemainingMinutes(user.getPeriodSlotOffsetSeconds());
        // Spreads the period's gain over 180 per-minute steps using integer division. For example,
        // gold 1000 and nextGold 10000 give 50 per minute, so 30 minutes in the score is 1000 + 50
        // * 30 = 2500.
        long value = (user.nextGold - user.gold) / 180;
        entry.score = (user.gold + value * count);
        entry.scoreText = TimeUtils.formatInteger(entry.score);
        return entry;
    }

    public class RankEntry {
        public int userId;
        public int ownerId;
        public String avatarPath;
        public String avatarUrl;
        public String name;
        public String scoreText;
        public long score;
        public boolean isSelf;
    }
    public Array<RankEntry> getTopRanks() {
        updateRobotGold();
        Array<RankEntry> data = buildRankings();
        // Needs at least 20 ranked entries; the twentieth score is the threshold passed to
        // trySpendGold.
        RankEntry last = data.get(19);
        if (host.sessionModule.trySpendGold(last.score)) {
            RankEntry self = createSelfRank();
            data.add(self);
            data.sort((o1, o2) -> (int) (o2.score - o1.score));
            // If the player would lead, the runner-up's score is set to 1.2 times the player's,
            // passed through floorTo100 (10050 gives 12060 before rounding). The list is then
            // sorted again, so the player ends up second.
            if (data.get(0).isSelf) {
                RankEntry res = data.get(1);
                res.score = TimeUtils.floorTo100((long) (self.score * 1.2f));
                res.scoreText = TimeUtils.formatInteger(res.score);
                data.sort((o1, o2) -> (int) (o2.score - o1.score));
            }
        }
        return data;
    }
    public long getElapsedSeconds(){
        // Difference in seconds between the start of tomorrow and the host's last recorded time.
        return TimeUtils.startOfTomorrow()-host.lastTime;
    }
    public RankEntry createSelfRank() {
        RankEntry entry = new RankEntry();
        PlayerSession.ShareData shareData = host.sessionModule.createShareData();
        entry.isSelf = true;
        entry.avatarUrl = shareData.userInfo.url;
        entry.avatarPath = "main/img/头像";
        // Falls back to ensureUserName when the share data carries no name.
        if (shareData.userInfo.name == null) {
            entry.name = host.sessionModule.ensureUserName();
        } else {
            entry.name = shareData.userInfo.name;
        }
        entry.score = shareData.gold.toLong();
        entry.scoreText = shareData.label;
        return entry;
    }

}
