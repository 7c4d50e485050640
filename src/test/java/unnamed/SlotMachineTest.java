package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.bridaro.scratch.GameController;
import com.bridaro.scratch.HostDriver;
import com.bridaro.scratch.MainHomeScreen;
import com.ui.LayoutUtils;
import com.ui.SceneActor;
import com.ui.TextLabel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The slot job, from AppActivity: bet, spin, the reels' result and its pay, the win pages, the round limit. */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineTest {
    static StandInServer server;
    private HostDriver host;
    private GameController game;
    private SlotMachine slot;
    private SlotMachineScreen screen;

    private void openSlotTab(long gold) {
        host = HostDriver.start();
        assertTrue(host.runUntil(() -> host.scene() instanceof MainHomeScreen, 30));
        MainHomeScreen main = (MainHomeScreen) host.scene();
        // The first start's guide opens a scratch card over the home screen.
        if (host.runUntil(() -> main.isWindowOpen(ScratchCardPage.class), 5)) {
            main.closeWindow(ScratchCardPage.class);
        }
        host.runFor(0.5f);
        game = host.game().gameController;
        slot = game.slotModule;
        assertTrue("the server time is known", host.runUntil(() -> game.lastTime != 0, 25));
        game.currencyModule.addGoldLogged(gold - game.getGold());
        SceneActor home = host.scene().findActor("m_mainsHome");
        screen = (SlotMachineScreen) home.findActor("m_slotPage");
        host.tap(home.findActor("m_navLayer", "m_tabSlot"));
        assertEquals("slot", home.behavior.getAttribute("tab"));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The game's servers (server time among them) on this machine.
        server = new StandInServer(StandInServer.PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /** The symbol that a reel shows at its centre line: the title of that strip item. */
    private static String shownSymbol(SlotReel reel) {
        SceneActor strip = reel.findActor("itemList");
        SceneActor best = null;
        for (SceneActor item : strip.getChildren()) {
            float d = Math.abs(LayoutUtils.getCenterY(item) + strip.getY() - reel.getScaleY() * 0.5f);
            if (best == null || d < Math.abs(LayoutUtils.getCenterY(best) + strip.getY() - reel.getScaleY() * 0.5f)) {
                best = item;
            }
        }
        return ((TextLabel) best.findActor("title")).getText();
    }

    private long spin(int forcedCategory) {
        slot.setForcedResult(forcedCategory);
        long bet = slot.getBetValue(slot.getBetIndex());
        long before = game.getGold();
        host.tap(screen.findActor("spinBtn"));
        assertEquals("the spin takes the bet", before - bet, game.getGold());
        return bet;
    }

    private <T> T waitForWindow(Class<T> page) {
        assertTrue(host.runUntil(() -> host.scene().isWindowOpen(page), 25));
        T window = host.scene().openWindow(page);
        host.runFor(3);
        return window;
    }

    private boolean countdownShown() {
        for (SceneActor child : screen.getChildren()) {
            if (child instanceof SlotCountdownPage) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void spinStopsOnTheResultAndPaysWhatThePayTableGives() {
        openSlotTab(100000);
        SlotMachineConfig.TableEntry grapes = new SlotMachineConfig().entries.get(3);
        long bet = spin(3);
        long afterBet = game.getGold();
        SlotWinDialog dialog = waitForWindow(SlotWinDialog.class);
        for (int i = 1; i <= 3; i++) {
            SlotReel reel = (SlotReel) screen.findActor("bonusNode", "entry" + i);
            assertTrue(reel.isIdle());
            assertEquals(String.valueOf(new int[]{grapes.dim1, grapes.dim2, grapes.dim3}[i - 1]), shownSymbol(reel));
        }
        assertEquals(afterBet, game.getGold());
        host.tap(((SceneActor) dialog).findActor("main", "noThanks"));
        assertTrue(host.runUntil(() -> game.getGold() == afterBet + bet * grapes.weight, 5));
    }

    @Test
    public void bigWinOpensTheBigPage() {
        openSlotTab(100000);
        SlotMachineConfig.TableEntry sevens = new SlotMachineConfig().entries.get(0);
        assertEquals(2, sevens.kind);
        long bet = spin(0);
        long afterBet = game.getGold();
        SlotBigWinDialog dialog = waitForWindow(SlotBigWinDialog.class);
        assertFalse(host.scene().isWindowOpen(SlotWinDialog.class));
        // Past x10 the code offers no double: the button collects.
        host.tap(((SceneActor) dialog).findActor("main", "claimBtn", "btn"));
        assertTrue(host.runUntil(() -> game.getGold() == afterBet + bet * sevens.weight, 5));
    }

    @Test
    public void theVideoDoublesAWin() {
        openSlotTab(100000);
        SlotMachineConfig.TableEntry grapes = new SlotMachineConfig().entries.get(3);
        long bet = spin(3);
        long afterBet = game.getGold();
        SlotWinDialog dialog = waitForWindow(SlotWinDialog.class);
        host.tap(((SceneActor) dialog).findActor("main", "claimBtn", "btn"));
        assertTrue("the video's double pays twice",
                host.runUntil(() -> game.getGold() == afterBet + 2 * bet * grapes.weight, 10));
        assertTrue(host.runUntil(() -> !host.scene().isWindowOpen(SlotWinDialog.class), 5));
    }

    @Test
    public void betAboveTheBalanceIsRefused() {
        openSlotTab(10);
        int spins = slot.getSpinCount();
        assertTrue(slot.getBetValue(slot.getBetIndex()) > 10);
        host.tap(screen.findActor("spinBtn"));
        host.runFor(1);
        assertEquals(10, game.getGold());
        assertEquals(spins, slot.getSpinCount());
        assertTrue(((SlotReel) screen.findActor("bonusNode", "entry1")).isIdle());
    }

    @Test
    public void theLastSpinOfARoundOpensTheCountdown() {
        openSlotTab(100000);
        slot.addSpins(1 - slot.getSpinCount());
        slot.setRoundSpinCount(19);
        spin(-1);
        assertTrue(host.runUntil(() -> countdownShown(), 25));
        assertTrue(slot.isRoundSpinLimitReached());
        long gold = game.getGold();
        host.tap(screen.findActor("spinBtn"));
        assertEquals("no spin past the limit", gold, game.getGold());
    }
}
