/*
 * Builds a debug page whose list holds one button per cheat. Each button either changes the game
 * controller's modules directly (gold, cash, spins, daily tasks, special plays, lotto picks) or
 * opens windows and triggers ad loads and shows. The constructor loads the layout and captures the
 * game, its current home screen and its controller. onEnter looks up the scroll list and then
 * fills it, so addButton needs onEnter to have assigned listView first.
 */
package unnamed;

import com.badlogic.gdx.utils.IntMap;
import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.ScrollList;
import com.renviro.TaskConfig;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

public class DebugCheatPage extends FadingScreen {

    private final ScratchGame scratchGame;

    private final GameController playerData;
    private final MainHomeScreen navigator;
    private ScrollList listView;

    public DebugCheatPage() {
        loadLayout("main/测试功能界面");
        // Both casts fail with ClassCastException if the context or the current scene is of
        // another type.
        scratchGame = (ScratchGame) context;
        navigator = (MainHomeScreen) scratchGame.getCurrentScene();
        playerData = scratchGame.gameController;
    }

    @Override
    protected void onEnter() {
        listView = (ScrollList) findActor("list");
        listView.setScale(context.getScaleX(), context.getScaleY());

        long[] goldArray = new long[]{
                1000,
                10000,
                100000, 1000000
        };

        // Each amount gets its own button, and each lambda captures the loop value of its own
        // iteration.
        for (long value : goldArray) {
            addButton("+gold:" + value, w -> {
                playerData.currencyModule.addGoldLogged(value);
            });
        }

        addButton("ClearGold", w -> {
            // Brings gold to zero by adding its negation through the logged path, then also zeroes
            // the day's gold counter.
            playerData.currencyModule.addGoldLogged(playerData.getGold() * -1);
            playerData.sessionModule.setDayGold(0);
        });

        float[] floatArray = new float[]{
                0.05f,
                0.5f,
                10.0f,
                50.0f,
                100,
                1000,
                10000};

        for (float fvalue : floatArray) {
            addButton("+cash:" + fvalue, w -> {
                // The label shows the unscaled amount, but addCash receives it times 10000,
                // truncated by the long cast: 0.05 passes 500 and 10000 passes 100000000.
                playerData.currencyModule.addCash((long) (fvalue * 10000));
            });
        }

        addButton("ClearCash", w -> {
            // Zeroes cash by negation like ClearGold, but leaves every day counter as it is.
            playerData.currencyModule.addCash(playerData.getCash() * -1);
        });

        addButton("LuckStar", w -> {
            navigator.openWindow(LuckyStarPopup.class);
        });

        addButton("fullAd", w -> {
            scratchGame.fullAdManager.showFullAd(AdType.FullAd_Box);
        });
        addButton("openBox", w -> {
            navigator.openWindow(CashRewardPage.class, 0.1F);
        });
        addButton("zhuanzhuan", w -> {
            // Re-enables touch on the cash-out button found under m_mainSet on the home screen,
            // then closes this page.
            navigator.findActor("m_mainSet", "m_btnCashOut").setTouchable(true);
            close();
        });

        addButton("spin max 10", w -> {
            // Sets the count instead of adding to it, so the spin count becomes exactly 10
            // whatever it was before.
            playerData.luckySpinModule.setSpinCount(10);
            close();
        });
        addButton("load video", w -> {
            scratchGame.fullAdManager.loadVideos();
        });
        addButton("show video", w -> {
            scratchGame.fullAdManager.showVideo(AdType.Video_Flop_Chance);
        });

        addButton("test carad", w -> {
            scratchGame.fullAdManager.loadFullAd(AdType.FullAd_Scratch);
        });
        addButton("show carad", w -> {
            scratchGame.fullAdManager.showFullAd(AdType.FullAd_Scratch);
        });

        addButton("Evaluate", w -> {
            scratchGame.getCurrentScene().openWindow(EvaluateGuidePage.class);
        });
        addButton("login", w -> {
            scratchGame.getCurrentScene().openWindow(LoginPage.class);
        });

        addButton("Reset all tasks", w -> {
            playerData.dailyTaskModule.onNewDay();
        });

        addButton("Complete all tasks", w -> {

            // Resets the tasks first, so the counters below start from a new day's state.
            playerData.dailyTaskModule.onNewDay();

            for (IntMap.Entry<TaskConfig.DailyMeta> ent : playerData.gameConfig.taskConfig.daily) {
                final TaskConfig.DailyMeta value = ent.value;

                // Raises the counter that matches each task type by value1: type 2 raises special
                // plays, 3 the share count, 4 spins and 5 the video count. Type 1 is skipped, and
                // any other type throws, which ends the loop before the event is fired.
                switch (value.type) {
                    case 1:
                        break;
                    case 2:
                        playerData.scratchCardModule.setSpecialPlayCount(playerData.scratchCardModule.getSpecialPlayCount() + value.value1);
                        break;
                    case 3:
                        playerData.flopModule.addShareCount(value.value1);
                        break;
                    case 4:
                        playerData.luckySpinModule.setSpinCount(playerData.luckySpinModule.getSpinCount() + value.value1);
                        break;
                    case 5:
                        playerData.adModule.addVideoCount(value.value1);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + value.type);
                }
            }

            // Fired once after every task has been handled, not once per task.
            playerData.fireEvent(GameEventType.TaskStatusChanged);
        });

        addButton("sub SpecialPlayCount 10", w -> {
            // The subtraction is floored at zero, so a count of 4 becomes 0, not -6; the new count
            // is shown in a dialog and OnSpecialRefreshData is fired with 99.
            int count = playerData.scratchCardModule.getSpecialPlayCount() - 10;
            playerData.scratchCardModule.setSpecialPlayCount(count <= 0 ? 0 : count);
            navigator.showDialog("" + playerData.scratchCardModule.getSpecialPlayCount());
            playerData.fireEvent(GameEventType.OnSpecialRefreshData, 99);
        });
        addButton("add SpecialPlayCount 10", w -> {
            int curGameCount = playerData.scratchCardModule.getSpecialPlayCount();
            // Unlike the subtract button, this addition has no upper bound.
            playerData.scratchCardModule.setSpecialPlayCount(curGameCount + 10);
            navigator.showDialog("" + playerData.scratchCardModule.getSpecialPlayCount());
            playerData.fireEvent(GameEventType.OnSpecialRefreshData, 99);
        });
        addButton("get SpecialPlayCount", w -> {
            navigator.showDialog("" + playerData.scratchCardModule.getSpecialPlayCount());
        });
        addButton("LottoRewardOneRandom", w -> {
            // Picks one random set and completes it before the winning numbers are drawn, then
            // opens the reward window.
            playerData.lottoModule.reset();
            playerData.lottoModule.randomFill();
            playerData.lottoModule.completeSet(true);
            playerData.lottoModule.drawWinNumbers();
            navigator.openWindow(LottoRewardPage.class);
        });
        addButton("LottoRewardRandom", w -> {
            // Does the same as the previous button, but fills and completes two sets before the
            // draw.
            playerData.lottoModule.reset();
            playerData.lottoModule.randomFill();
            playerData.lottoModule.completeSet(true);
            playerData.lottoModule.randomFill();
            playerData.lottoModule.completeSet(true);
            playerData.lottoModule.drawWinNumbers();
            navigator.openWindow(LottoRewardPage.class);

        });

        addButton("lottoReward2and2", w -> {
            // Here the draw runs before fillFromWins, unlike the random cases; both sets use 2 in
            // this button, both use 4 in the next one, and the last button uses 2 and then 4.
            playerData.lottoModule.reset();
            playerData.lottoModule.drawWinNumbers();
            playerData.lottoModule.fillFromWins(2);
            playerData.lottoModule.completeSet(true);

            playerData.lottoModule.fillFromWins(2);
            playerData.lottoModule.completeSet(true);
            navigator.openWindow(LottoRewardPage.class);

        });
        addButton("lottoReward4and4", w -> {
            playerData.lottoModule.reset();
            playerData.lottoModule.drawWinNumbers();
            playerData.lottoModule.fillFromWins(4);
            playerData.lottoModule.completeSet(true);

            playerData.lottoModule.fillFromWins(4);
            playerData.lottoModule.completeSet(true);
            navigator.openWindow(LottoRewardPage.class);

        });
        addButton("lottoReward2and4", w -> {
            playerData.lottoModule.reset();
            playerData.lottoModule.drawWinNumbers();
            playerData.lottoModule.fillFromWins(2);
            playerData.lottoModule.completeSet(true);

            playerData.lottoModule.fillFromWins(4);
            playerData.lottoModule.completeSet(true);
            navigator.openWindow(LottoRewardPage.class);

        });
    }


    /**
     * Each call creates a new instance of the shared button template, attaches the callback, sets
     * the title and appends it to listView, which must already be assigned.
     */
    private void addButton(String txt, ButtonWidget.ChangeListener callback) {
        ButtonWidget btn = (ButtonWidget) scratchGame.sceneManager.createByUrl("main/btn/btn_通用");
        btn.addRemoveListener(callback);
        btn.setTitle(txt);
        listView.addItem(btn);
    }
    /**
     * Empty, because every button and its callback is added in onEnter.
     */
    @Override
    protected void bindButtons() {

    }
}
