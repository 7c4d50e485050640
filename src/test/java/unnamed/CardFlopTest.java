package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.badlogic.gdx.utils.IntMap;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.HostDriver;
import com.bridaro.scratch.MainHomeScreen;
import com.renviro.FlopConfig;
import com.ui.ScrollList;
import com.ui.SceneActor;
import com.ui.TextLabel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import org.robolectric.RuntimeEnvironment;

/** The flop job, from AppActivity: flip for prizes, chances and the cooldown with their videos, the time check. */
@RunWith(RobolectricTestRunner.class)
public class CardFlopTest {
    static StandInServer server;
    private HostDriver host;
    private GameController game;
    private FlopManager flop;
    private SceneActor home;
    private CardFlopPage page;
    private ScrollList cards;

    private void startOnMain() {
        host = HostDriver.start();
        assertTrue(host.runUntil(() -> host.scene() instanceof MainHomeScreen, 30));
        MainHomeScreen main = (MainHomeScreen) host.scene();
        // The first start's guide opens a scratch card over the home screen.
        if (host.runUntil(() -> main.isWindowOpen(ScratchCardPage.class), 5)) {
            main.closeWindow(ScratchCardPage.class);
        }
        host.runFor(0.5f);
        game = host.game().gameController;
        flop = game.flopModule;
        home = host.scene().findActor("m_mainsHome");
        page = (CardFlopPage) home.findActor("m_cardPage");
        cards = (ScrollList) page.findActor("cardGroup", "list");
    }

    /** Opens the flop tab once the time check has passed and waits for the deal to land: every card shown again. */
    private void openFlopTab() {
        startOnMain();
        assertTrue(host.runUntil(() -> host.game().gameHost.attach(), 5));
        host.tap(home.findActor("m_navLayer", "m_tabFlop"));
        assertEquals("card", home.behavior.getAttribute("tab"));
        assertFalse("the cards hide under the overlays being dealt", cards.getItem(0).isDrawn());
        assertTrue(host.runUntil(() -> {
            for (int i = 0; i < cards.getItemCount(); i++) {
                if (!cards.getItem(i).isDrawn()) {
                    return false;
                }
            }
            return true;
        }, 15));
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

    private int cardWith(boolean prize) {
        for (int i = 0; i < flop.getCardCount(); i++) {
            if (!flop.isFlipped(i) && (flop.getCard(i).type != 0) == prize) {
                return i;
            }
        }
        return -1;
    }

    private int faceDown() {
        for (int i = 0; i < flop.getCardCount(); i++) {
            if (!flop.isFlipped(i)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void flippingACardShowsItsPrizeFromTheTableAndPaysIt() {
        openFlopTab();
        int index = cardWith(true);
        FlopManager.CardInfo card = flop.getCard(index);
        boolean fromTable = false;
        for (IntMap.Entry<FlopConfig> meta : game.gameConfig.flopConfigs) {
            fromTable |= meta.value.rewardType == card.type && meta.value.iconUrl.equals(card.icon);
        }
        assertTrue(fromTable);
        long gold = game.getGold();
        long cash = game.getCash();
        assertEquals("off", cards.getItem(index).behavior.getAttribute("state"));
        host.tap(cards.getItem(index));
        assertEquals("on", cards.getItem(index).behavior.getAttribute("state"));
        assertEquals(card.title, ((TextLabel) cards.getItem(index).findActor("title")).getText());
        assertEquals(card.type == 1 ? gold + card.reward : gold, game.getGold());
        assertEquals(card.type == 2 ? cash + card.reward : cash, game.getCash());
        assertEquals(1, flop.getFlippedCount());
    }

    @Test
    public void chancesRunOutThenTheVideosAddChancesAndShortenTheCooldown() {
        openFlopTab();
        for (int i = 0; i < FlopManager.HAND_CHANCES; i++) {
            host.tap(cards.getItem(faceDown()));
            host.runFor(1);
        }
        SceneActor cardGroup = page.findActor("cardGroup");
        assertEquals("no", cardGroup.behavior.getAttribute("hasChance"));
        int flipped = flop.getFlippedCount();
        int next = faceDown();
        host.tap(cards.getItem(next));
        assertEquals("no flip without a chance", flipped, flop.getFlippedCount());
        // The refused flip pulses the chance button; it stays where it was and tappable.
        host.runFor(1);

        host.tap(page.findActor("cardGroup", "videoBtn"));
        assertTrue(host.runUntil(() -> "yes".equals(cardGroup.behavior.getAttribute("hasChance")), 10));
        host.tap(cards.getItem(next));
        assertEquals(flipped + 1, flop.getFlippedCount());
        while ("yes".equals(cardGroup.behavior.getAttribute("hasChance"))) {
            host.tap(cards.getItem(faceDown()));
            host.runFor(1);
        }

        host.tap(page.findActor("cardGroup", "refuseBtn"));
        assertTrue("the rest turn, then the cooldown",
                host.runUntil(() -> "cd".equals(page.behavior.getAttribute("page")), 10));
        assertTrue(flop.isAllFlipped());
        long wait = flop.getCdRemaining();
        assertTrue(wait > 3600 && wait <= game.gameConfig.globalConfig.flop_cd);
        host.tap(page.findActor("cdGroup", "videoBtn"));
        assertTrue(host.runUntil(() -> flop.getCdRemaining() <= 3600, 10));
        assertTrue(flop.isCountingDown());
        assertFalse("a new hand waits face down", flop.isFlipped(0));
    }

    @Test
    public void withoutTheTimeCheckTheTabShowsNoNetwork() {
        startOnMain();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        host.game().gameHost.pauseGame();
        assertTrue(host.runUntil(() -> !host.game().gameHost.attach(), 5));
        host.tap(home.findActor("m_navLayer", "m_tabFlop"));
        assertNotEquals("card", home.behavior.getAttribute("tab"));
        boolean shown = false;
        for (SceneActor child : host.scene().findActor("m_topLayer").getChildren()) {
            shown |= child instanceof PopupDialog
                    && "No network".equals(((TextLabel) child.findActor("title")).getText());
        }
        assertTrue(shown);
    }
}
