package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.bridaro.scratch.GameController;
import com.bridaro.scratch.HostDriver;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ResultCode;
import com.daily.scratch.game.R;
import com.ui.ScrollList;
import com.ui.SceneActor;
import com.ui.TextLabel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** From the app's start: daily tasks, cash out and its records. */
@RunWith(RobolectricTestRunner.class)
public class TaskCashOutTest {
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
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

    private static SceneActor header(MainHomeScreen home, String name) {
        return home.findActor("m_mainsHome", "m_headerLayer", name);
    }

    @Test
    public void aFinishedTaskPaysItsGoldOnceAndASecondClaimIsRefused() {
        HostDriver host = startOnMain();
        MainHomeScreen home = (MainHomeScreen) host.scene();
        GameController controller = host.game().gameController;
        host.tap(header(home, "m_btnTask"));
        assertTrue(host.runUntil(() -> home.isWindowOpen(TaskCenterPage.class), 5));
        TaskCenterPage page = home.openWindow(TaskCenterPage.class);
        host.runFor(0.6f);
        ScrollList list = (ScrollList) page.findActor("m_taskList");
        // The daily login task is always met, so it sorts first.
        long reward = controller.dailyTaskModule.buildTaskInfo(1).gold;
        long gold = controller.getGold();
        assertEquals("Daily login", ((TextLabel) list.getItem(0).findActor("m_title")).getText());
        assertEquals("Reward: " + TimeUtils.formatInteger(reward) + " gold", ((TextLabel) list.getItem(0).findActor("m_infoText")).getText());
        SceneActor taskButton = header(home, "m_btnTask");
        assertEquals("dot", taskButton.behavior.getAttribute("tab"));
        host.tap(list.getItem(0).findActor("btn_fun"));
        assertEquals(gold + reward, controller.getGold());
        assertTrue(controller.dailyTaskModule.isReceived(1));

        host.runFor(0.2f);
        SceneActor row = list.getItem(0);
        assertEquals("claimed", row.behavior.getAttribute("tabBtn"));
        assertEquals("nothing left to claim", "normal", taskButton.behavior.getAttribute("tab"));
        assertFalse(taskButton.findActor("m_dot").isVisibleInHierarchy());
        host.tap(row.findActor("btn_claimed"));
        host.runFor(0.2f);
        assertEquals("paid once", gold + reward, controller.getGold());
        host.stop();
    }

    @Test
    public void claimingAClaimedTaskAgainPaysNothingAndSaysItIsClaimed() {
        HostDriver host = startOnMain();
        DailyTaskManager tasks = host.game().gameController.dailyTaskModule;
        long reward = tasks.buildTaskInfo(1).gold;
        long gold = host.game().gameController.getGold();
        assertEquals(ResultCode.Ok, tasks.receiveAward(1, reward).result);
        assertEquals(ResultCode.Claimed, tasks.receiveAward(1, reward).result);
        assertEquals("paid once", gold + reward, host.game().gameController.getGold());
        host.stop();
    }

    @Test
    public void inJapaneseTheTaskRowsAndTheCashOutTickerShowJapanese() {
        HostDriver host = startOnMain();
        MainHomeScreen home = (MainHomeScreen) host.scene();
        host.game().gameController.changeLanguage("ja");
        host.runFor(0.2f);
        TaskCenterPage page = home.openWindow(TaskCenterPage.class);
        host.runFor(0.6f);
        SceneActor login = ((ScrollList) page.findActor("m_taskList")).getItem(0);
        assertEquals("デイリーログイン", ((TextLabel) login.findActor("m_title")).getText());
        assertTrue(((TextLabel) login.findActor("m_infoText")).getText().startsWith("報酬："));
        home.closeAllWindows();
        CashOutScreen screen = home.openWindow(CashOutScreen.class);
        host.runFor(0.6f);
        String ticker = ((TextLabel) screen.findActor("m_bottomBar", "text1")).getText();
        assertTrue(ticker, ticker.contains(" さんが出金 ") || ticker.contains(" さんが獲得 "));
        host.stop();
    }

    @Test
    public void cashOutStaysClosedWhileTheAccountIsNotReady() {
        // Without the game's servers the money A/B stays off.
        HostDriver host = startOnMain();
        MainHomeScreen home = (MainHomeScreen) host.scene();
        host.runFor(2);
        assertFalse(host.game().gameController.sessionModule.isAccountReady());
        host.tap(header(home, "m_usdIcon"));
        host.tap(header(home, "m_goldIcon"));
        host.runFor(0.3f);
        assertFalse(home.isWindowOpen(CashOutScreen.class));
        host.stop();
    }

    @Test
    public void aValidPayPalAddressTakesTheAmountAndTheRecordsPageListsIt() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
        server.abConfigs.put(1001, new JSONObject().put("reward_switch", 1));
        HostDriver host = startOnMain();
        MainHomeScreen home = (MainHomeScreen) host.scene();
        GameController controller = host.game().gameController;
        assertTrue(host.runUntil(() -> controller.sessionModule.isAccountReady(), 20));
        controller.currencyModule.addCash(600000);
        long cash = controller.getCash();

        host.tap(header(home, "m_usdIcon"));
        assertTrue(host.runUntil(() -> home.isWindowOpen(CashOutScreen.class), 5));
        CashOutScreen screen = home.openWindow(CashOutScreen.class);
        host.runFor(0.6f);
        String ticker = ((TextLabel) screen.findActor("m_bottomBar", "text1")).getText();
        assertTrue(ticker, ticker.contains(" just cashed out ") || ticker.contains(" has received "));
        // The first item: $50 for 500000 cash.
        host.tap(((ScrollList) screen.findActor("cashList")).getItem(0));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof com.bridaro.scratch.CashOutDialog, 5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText address = dialog.findViewById(R.id.tv_cash_edit);
        Button ok = dialog.findViewById(R.id.btn_ok);
        for (String refused : new String[]{"player@", "player example.com", ""}) {
            address.setText(refused);
            assertFalse(refused, ok.isEnabled());
        }
        // Even a click that gets through sends no empty address.
        ok.performClick();
        host.runFor(0.3f);
        assertTrue(dialog.isShowing());
        assertEquals(cash, controller.getCash());

        address.setText("player@example.com");
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(host.runUntil(() -> home.isWindowOpen(CashOutDialog.class), 5));
        assertEquals(cash - 500000, controller.getCash());

        host.runFor(0.6f);
        host.tap(((CashOutDialog) home.openWindow(CashOutDialog.class)).findActor("m_closeBtn"));
        host.tap(screen.findActor("m_topGroup", "m_backBtn"));
        assertTrue(host.runUntil(() -> !home.isWindowOpen(CashOutScreen.class), 5));
        host.tap(header(home, "m_btnOutRecord"));
        assertTrue(host.runUntil(() -> home.isWindowOpen(CashOutRecordPage.class), 5));
        CashOutRecordPage records = home.openWindow(CashOutRecordPage.class);
        assertEquals("center", records.behavior.getAttribute("tab"));
        assertEquals(1, ((ScrollList) records.findActor("m_recordList")).getItemCount());
        host.stop();
    }
}
