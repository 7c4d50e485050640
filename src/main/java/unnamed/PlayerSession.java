/*
 * Keeps per-player session state in a GameData payload taken from the saver's DataEntry in init(),
 * which must run before any method reads gameData. Lifecycle hooks (onBound, onStart, onNewDay)
 * bump open counts, start counts and day counters, and most setters call saver.finish(true) right
 * after changing a field. applyAccount copies an incoming GameConfig's user id and name into the
 * saved user info and raises events on the host. logout clears the login flags and restarts the
 * host. createShareData bundles the login state, daily gold and a cooldown measured against a
 * leaderboard score.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.ui.Amount;
import com.renviro.GameData;
import com.bridaro.scratch.DataEntry;
import com.bridaro.scratch.GameEventType;

public class PlayerSession extends GameModule {
   private int gameTicks = 0;
   private int unsavedOpens;
   /**
    * Plain snapshot that only createShareData fills; cooldown keeps its default of 0 whenever
    * claimable is true.
    */
   public class ShareData {
      public boolean loggedIn;
      public GameData.UserInfo userInfo;
      public Amount gold;
      public String label;
      public boolean claimable;
      public int cooldown;
      public String avatarPath;
   }

   public boolean dataChanged;
   public DataEntry saver;
   private GameData gameData;
   public boolean dayGoldReady;
   private boolean loggedIn;
   public GameConfig account;
   public boolean faceBookIconLoaded;

   public PlayerSession() {
      this.unsavedOpens = 0;
      this.account = new GameConfig();
   }

   public ShareData createShareData() {
      ShareData shareData = new ShareData();
      shareData.loggedIn = this.hasValidAccount();
      shareData.userInfo = this.gameData.userInfo;
      shareData.avatarPath = "main/img/头像";
      shareData.label = TimeUtils.formatInteger((shareData.gold = this.getDayGold()).toLong());
      // The entry at index 19 of the rankings supplies the score that daily gold is compared
      // against.
      LeaderboardManager.RankEntry entry = this.host.leaderboardModule.buildRankings().get(19);
      if ((shareData.claimable = this.trySpendGold(entry.score)) == false) {
         // Not enough gold yet: derive the remaining cooldown from the gold collected so far
         long remaining = 400L - shareData.gold.divide(Long.valueOf(entry.score)).multiply(Integer.valueOf(380)).toLong();
         // When gold is zero or below, the cooldown is -1 and the formula result is ignored.
         shareData.cooldown = MathUtils.ceil(shareData.gold.toLong() <= 0L ? -1L : remaining);
      }

      return shareData;
   }

   public String ensureUserName() {
      String userName = this.gameData.userName;
      if (userName != null) {
         return userName;
      } else {
         String[] chars = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
         String result = "";

         // Only the first 8 random picks make up the generated name
         for (int i = 0; i < 36; i++) {
            // libGDX random(int, int) is inclusive at both ends, so index covers 0..35 and matches
            // the array bounds; ceil leaves the whole number unchanged.
            int index = MathUtils.ceil(MathUtils.random(0, chars.length - 1));
            if (i < 8) {
               result = result + chars[index];
            }
         }

         // The name is stored and saved at once, so later calls return the same name instead of
         // drawing a new one.
         this.gameData.userName = result;
         this.saver.finish(true);
         return this.gameData.userName;
      }
   }

   public boolean isAccountReady() {
      // Ready when the account has realMoney set, or on desktop whatever the account holds.
      return this.account != null && this.account.realMoney ? true : (com.ui.LayoutUtils.isDesktop() ? true : false);
   }

   public void updateDayCount() {
      int today = TimeUtils.epochDay();
      // openDayCount grows once per distinct epoch day; a second call on the same day only
      // rewrites curDayTime.
      if (this.gameData.curDayTime != today) {
         this.gameData.openDayCount++;
      }

      this.gameData.curDayTime = today;
   }

   public boolean isLogged() {
      return this.gameData.isLogged;
   }

   @Override
   public void onStart() {
      // Stores the start time that getPlayedSeconds measures from; gameTime counts starts, not
      // seconds.
      this.gameData.curGameTime = com.ui.LayoutUtils.currentTimeSeconds();
      GameData data = this.gameData;
      data.gameTime++;
      this.gameTicks++;
   }

   public int getOpenCount() {
      return this.gameData.openCount;
   }

   public boolean isTourist() {
      return this.account != null && this.account.tourist ? true : false;
   }

   @Override
   public void onBound() {
      super.onBound();
      // Every fifth bind calls finish once more and takes five off the counter, so it stays below
      // five between binds.
      this.unsavedOpens++;
      GameData data = this.gameData;
      data.todayOpenCount++;
      data = this.gameData;
      data.openCount++;
      this.updateDayCount();
      this.saver.finish(true);
      com.ui.LayoutUtils.log("进入游戏时间", this.getPlayedSeconds());
      if (this.unsavedOpens >= 5) {
         this.saver.finish(true);
         this.unsavedOpens -= 5;
      }
   }

   public int getPlayedSeconds() {
      // Gives 0 until onStart has stored a positive start time.
      return this.gameData.curGameTime > 0L ? (int)(com.ui.LayoutUtils.currentTimeSeconds() - this.gameData.curGameTime) : 0;
   }

   @Override
   void init() {
      this.saver = this.config.gameData;
      this.gameData = (GameData) this.saver.getPayload();
   }

   public void logout() {
      this.loggedIn = false;
      this.setLogged(false, true);
      com.ui.LayoutUtils.log("login", "退出登录");
      this.setClickTourist(false);
      this.host.host.gameHost.clearUser();
      // Written now: restart() reloads the saves before update() would write this one.
      this.config.update(this.saver.duration);
      this.host.host.restart();
   }

   public void setClickTourist(boolean clickTourist) {
      // Saves only when the flag actually changes value.
      if (this.gameData.clickTourist != clickTourist) {
         this.gameData.clickTourist = clickTourist;
         this.saver.finish(true);
      }
   }

   public Amount getDayGold() {
      return this.gameData.dayGold;
   }

   public long getGameTime() {
      return this.gameData.gameTime;
   }

   @Override
   public void onNewDay() {
      this.updateDayCount();
      // Daily gold goes back to zero here; nothing in this method calls finish.
      this.gameData.dayGold = new Amount(0);
   }

   public GameConfig getAccount() {
      return this.account;
   }

   public void markDataChanged() {
      this.dataChanged = true;
   }

   public boolean hasValidAccount() {
      if (!this.isLogged()) {
         return false;
      } else {
         // Both the saved isLogged flag and the account's own loggedIn must be true.
         return this.account != null && this.account.loggedIn ? true : false;
      }
   }

   public void setDayGold(long gold) {
      this.gameData.dayGold = new Amount(gold);
      this.saver.finish(true);
   }

   public boolean trySpendGold(long amount) {
      // Only compares against dayGold; no gold is deducted.
      return this.gameData.dayGold.isAtLeast(amount);
   }

   public void setLogged(boolean isLogged, boolean save) {
      this.gameData.isLogged = isLogged;
      if (save) {
         this.saver.finish(true);
      }
   }

   public void setAvatarUrl(String url) {
      this.gameData.userInfo.url = url;
      this.saver.finish(true);
   }

   public void applyAccount(GameConfig newAccount) {
      this.account = newAccount;
      // Fires when dataChanged and the new account's realMoney disagree, for example dataChanged
      // true with realMoney false.
      if (this.dataChanged == !newAccount.realMoney) {
         this.host.dispatchEvent(GameEventType.OnRealMoneyChanged);
      }

      boolean accountLoggedIn = newAccount.loggedIn;
      String userId = newAccount.userId;
      // With a null userId the account is only logged; saved user info stays as it was and no
      // events are sent.
      if (userId == null) {
         com.ui.LayoutUtils.log("FaceBook-GUI", newAccount.toString());
      } else {
         if (userId != null && userId.length() > 0) {
            this.gameData.userInfo.id = userId;
         }

         String name = newAccount.userName;
         if (name != null && name.length() > 0) {
            this.gameData.userInfo.name = name;
         }

         // Runs when the session flag and the account flag differ. Only a logged-in account sets
         // the flag and sends OnLoginOk. The save and OnUserInfoChanged happen in both directions,
         // and setLogged skips its own save because finish follows.
         if (this.loggedIn == !accountLoggedIn) {
            if (accountLoggedIn) {
               this.loggedIn = true;
               this.host.dispatchEvent(GameEventType.OnLoginOk);
               this.setLogged(true, false);
            }

            this.saver.finish(true);
            this.host.dispatchEvent(GameEventType.OnUserInfoChanged);
         }
      }
   }
}
