package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.bridaro.scratch.GameController;
import com.bridaro.scratch.HostDriver;
import com.bridaro.scratch.MainHomeScreen;
import com.renviro.LottoData;
import com.ui.ScrollList;
import com.ui.SceneActor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** From the app's start: pick the lotto numbers, the draw at its hour, the reward page. */
@RunWith(RobolectricTestRunner.class)
public class LottoTest {
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The game's servers, with the money A/B on: the account is ready, so the draw runs. */
    private void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
        server.abConfigs.put(1001, new JSONObject().put("reward_switch", 1));
    }

    private static HostDriver startOnMain() {
        HostDriver host = HostDriver.start();
        assertTrue(host.runUntil(() -> host.scene() instanceof MainHomeScreen, 30));
        MainHomeScreen home = (MainHomeScreen) host.scene();
        // The first start's guide opens a scratch card over the home screen.
        if (host.runUntil(() -> home.isWindowOpen(ScratchCardPage.class), 5)) {
            home.closeWindow(ScratchCardPage.class);
        }
        host.runFor(0.5f);
        return host;
    }

    private static LottoData data(GameController controller) {
        return (LottoData) controller.playerData.lottoData.getPayload();
    }

    @Test
    public void aHandPickedSetIsSavedAndAnIncompleteOneCannotBeSubmitted() {
        HostDriver host = startOnMain();
        MainHomeScreen home = (MainHomeScreen) host.scene();
        host.tap(home.findActor("m_mainsHome", "m_navLayer", "m_navLottoNode"));
        assertTrue(host.runUntil(() -> home.isWindowOpen(LottoDialog.class), 5));
        // The first visit shows the intro; its button closes it for good.
        assertTrue(host.runUntil(() -> home.isWindowOpen(MainLottoPage.class), 5));
        host.runFor(0.6f);
        host.tap(((MainLottoPage) home.openWindow(MainLottoPage.class)).findActor("m_btnClose"));
        assertTrue(host.runUntil(() -> !home.isWindowOpen(MainLottoPage.class), 5));

        LottoPage page = null;
        for (SceneActor child : ((LottoDialog) home.openWindow(LottoDialog.class)).getChildren()) {
            page = child instanceof LottoPage ? (LottoPage) child : page;
        }
        host.tap(page.findActor("m_container", "m_btnChoose"));
        assertTrue(host.runUntil(() -> home.isWindowOpen(LotteryPickPage.class), 5));
        LotteryPickPage pick = home.openWindow(LotteryPickPage.class);
        host.runFor(0.6f);
        ScrollList balls = (ScrollList) pick.findActor("m_lotteryList");
        SceneActor submit = pick.findActor("m_submitBxo", "m_btnSubmit");
        LottoLogic lotto = host.game().gameController.lottoModule;
        for (int n : new int[]{10, 20, 30, 40, 50}) {
            host.tap(balls.getItem(n));
        }
        assertEquals("no", pick.findActor("m_submitBxo").behavior.getAttribute("tabSubmit"));
        host.tap(submit);
        host.runFor(0.3f);
        assertTrue("five numbers are not a set", home.isWindowOpen(LotteryPickPage.class));
        assertFalse(lotto.isFirstSetDone());

        host.tap(balls.getItem(55));
        assertEquals("ok", pick.findActor("m_submitBxo").behavior.getAttribute("tabSubmit"));
        host.tap(submit);
        assertTrue(host.runUntil(() -> !home.isWindowOpen(LotteryPickPage.class), 5));
        assertTrue(lotto.isFirstSetDone());
        host.runFor(1);
        host.stop();

        HostDriver next = startOnMain();
        LottoLogic saved = next.game().gameController.lottoModule;
        assertTrue(saved.isFirstSetDone());
        assertArrayEquals(new int[]{10, 20, 30, 40, 50, 55}, saved.getFirstNumbers());
        next.stop();
    }

    @Test
    public void theRandomPickKeepsAPickedZero() {
        HostDriver host = startOnMain();
        LottoLogic lotto = host.game().gameController.lottoModule;
        lotto.selectSlot(0);
        lotto.inputNumber(0);
        lotto.randomFill();
        assertEquals("ball 0 is a number like any other", 0, lotto.getFirstNumbers()[0]);
        host.stop();
    }

    /** The first set: the given win numbers in its first five slots, numbers outside the draw elsewhere. */
    private static void fillFirstSet(LottoLogic lotto, int[] win, int... hits) {
        int slot = 0;
        for (int i : hits) {
            lotto.selectSlot(slot);
            lotto.inputNumber(win[i]);
            slot++;
        }
        for (int n = 0; slot < 6; n++) {
            boolean drawn = false;
            for (int w : win) {
                drawn |= w == n;
            }
            if (!drawn) {
                lotto.selectSlot(slot);
                lotto.inputNumber(n);
                slot++;
            }
        }
        assertTrue(lotto.completeSet(true).isOk());
    }

    /** The win numbers of the draw due now: its date, moved on by its slot of the day (nextHour / 6). */
    private static int[] winNumbersOfTheDraw(GameController controller) {
        String[] date = TimeUtils.formatDate(TimeUtils.nowSeconds(), "MM-dd").split("-");
        int shift = data(controller).nextHour / 6;
        int month = (Integer.parseInt(date[0]) + shift) % 12;
        int day = Math.max(1, (Integer.parseInt(date[1]) + shift) % 30);
        String key = String.format("%02d-%02d", Math.max(1, month), day);
        return controller.gameConfig.lottoConfig.win.get(key).winNum;
    }

    /** Lets the draw's hour come: the module draws on its next second tick. */
    private static void reachTheDrawHour(HostDriver host) {
        GameController controller = host.game().gameController;
        assertTrue("the account is ready and the time known",
                host.runUntil(() -> controller.sessionModule.isAccountReady() && controller.lastTime > 0, 20));
        data(controller).nextRewardTime = TimeUtils.nowSeconds() - 1;
    }

    @Test
    public void theDrawAtItsHourComparesTheSetWithThatDatesNumbersAndPaysTheHits() throws Exception {
        startServer();
        HostDriver host = startOnMain();
        GameController controller = host.game().gameController;
        MainHomeScreen home = (MainHomeScreen) host.scene();
        LottoLogic lotto = controller.lottoModule;
        int[] win = winNumbersOfTheDraw(controller);
        fillFirstSet(lotto, win, 0, 1, 2);
        long gold = controller.getGold();

        reachTheDrawHour(host);
        assertTrue(host.runUntil(() -> home.isWindowOpen(LottoRewardPage.class), 5));
        assertEquals(6, lotto.getWinList().size);
        for (int i = 0; i < 6; i++) {
            assertEquals(win[i], lotto.getWinList().get(i).winNum);
        }
        assertEquals(3, lotto.countHits(true));
        LottoRewardPage reward = home.openWindow(LottoRewardPage.class);
        assertEquals("gold", reward.findActor("m_rewardBox").behavior.getAttribute("tab"));
        host.runFor(0.6f);
        host.tap(reward.findActor("m_btnClose"));
        assertTrue(host.runUntil(() -> !home.isWindowOpen(LottoRewardPage.class), 5));
        assertEquals("three hits pay 100000 gold", gold + 100000, controller.getGold());
        assertFalse("a new round starts", lotto.isFirstSetDone());
        host.stop();
    }

    @Test
    public void fiveHitsOfTheFirstSetBecomeFourWhenOnlyTheSecondSetHitsTheFirstNumber() throws Exception {
        startServer();
        HostDriver host = startOnMain();
        GameController controller = host.game().gameController;
        LottoLogic lotto = controller.lottoModule;
        int[] win = winNumbersOfTheDraw(controller);
        int outside = 0;
        while (outside == win[0] || outside == win[1] || outside == win[2] || outside == win[3] || outside == win[4] || outside == win[5]) {
            outside++;
        }
        int[] first = {win[1], win[2], win[3], win[4], outside, win[5]};
        for (int slot = 0; slot < 6; slot++) {
            lotto.selectSlot(slot);
            lotto.inputNumber(first[slot]);
        }
        assertTrue(lotto.completeSet(true).isOk());
        fillFirstSet(lotto, win, 0);

        reachTheDrawHour(host);
        assertTrue(host.runUntil(() -> lotto.getWinList().size == 6, 5));
        assertEquals("five hits are not allowed", 4, lotto.countHits(true));
        host.stop();
    }

    @Test
    public void oneHitCanBeDoubledThroughTheVideo() throws Exception {
        startServer();
        HostDriver host = startOnMain();
        GameController controller = host.game().gameController;
        MainHomeScreen home = (MainHomeScreen) host.scene();
        fillFirstSet(controller.lottoModule, winNumbersOfTheDraw(controller), 0);
        long gold = controller.getGold();

        reachTheDrawHour(host);
        assertTrue(host.runUntil(() -> home.isWindowOpen(LottoRewardPage.class), 5));
        LottoRewardPage reward = home.openWindow(LottoRewardPage.class);
        assertEquals("onedouble", reward.behavior.getAttribute("tab"));
        host.runFor(0.6f);
        host.tap(reward.findActor("m_btnDouble"));
        assertTrue(host.runUntil(() -> !home.isWindowOpen(LottoRewardPage.class), 10));
        assertEquals("one hit pays 5000 gold, doubled", gold + 10000, controller.getGold());
        host.stop();
    }

    @Test
    public void atTheGoldCapTheDrawMissesBothSetsAndNothingIsPaid() throws Exception {
        startServer();
        HostDriver host = startOnMain();
        GameController controller = host.game().gameController;
        MainHomeScreen home = (MainHomeScreen) host.scene();
        LottoLogic lotto = controller.lottoModule;
        controller.currencyModule.addGoldLogged(9_400_000L);
        // Four hits of that date's numbers would pay 10000 cash.
        fillFirstSet(lotto, winNumbersOfTheDraw(controller), 0, 1, 2, 3);
        long gold = controller.getGold();
        long cash = controller.getCash();

        reachTheDrawHour(host);
        assertTrue(host.runUntil(() -> !lotto.isFirstSetDone(), 5));
        host.runFor(0.5f);
        assertFalse(home.isWindowOpen(LottoRewardPage.class));
        assertEquals(gold, controller.getGold());
        assertEquals(cash, controller.getCash());
        host.stop();
    }
}
