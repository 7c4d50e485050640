package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.renviro.GuideData;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.HostDriver;
import com.bridaro.scratch.MainHomeScreen;
import com.ui.SceneActor;
import com.ui.ScrollList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From AppActivity: scratch a card and collect, unlock a locked card, the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {

    static HostDriver toMain() {
        HostDriver host = HostDriver.start();
        assertTrue(host.runUntil(() -> host.scene() instanceof MainHomeScreen, 30));
        return host;
    }

    /** Drags a finger over every cell of the eraser's grid, row by row. */
    static void scratch(HostDriver host, SceneActor eraser) {
        boolean down = false;
        for (int row = 0; row < ScratchEraser.ROWS; row++) {
            for (int col = 0; col < ScratchEraser.COLS; col++) {
                Vector2 p = eraser.localToWorld((col + 0.5F) / ScratchEraser.COLS,
                        (row + 0.5F) / ScratchEraser.ROWS);
                host.game().viewport.project(p);
                int x = (int) p.x, y = Gdx.graphics.getHeight() - 1 - (int) p.y;
                if (!down) {
                    host.game().touchDown(x, y, 0, 0);
                    down = true;
                } else {
                    host.game().touchDragged(x, y, 0);
                }
            }
        }
        host.frame();
    }

    /** The first start's guide opens card 1; with the guide's instructions seen, its prize settles at once. */
    static ScratchCardPage guideCard(HostDriver host) {
        MainHomeScreen main = (MainHomeScreen) host.scene();
        host.game().gameController.guideModule.markTipsGameInfo();
        assertTrue("the guide opens card 1", host.runUntil(() -> main.isWindowOpen(ScratchCardPage.class), 10));
        host.runFor(0.5F);
        return main.openWindow(ScratchCardPage.class);
    }

    /** Closes the guide's card. */
    static void closeGuide(HostDriver host) {
        MainHomeScreen main = (MainHomeScreen) host.scene();
        host.runUntil(() -> main.isWindowOpen(ScratchCardPage.class), 5);
        main.closeWindow(ScratchCardPage.class);
        host.runFor(0.5F);
    }

    static ScratchCardItem cardItem(MainHomeScreen main, int cardId) {
        ScrollList list = (ScrollList) main.findActor("m_mainsHome", "m_homePage", "m_homeList");
        for (SceneActor item : list.getChildren()) {
            if (item instanceof ScratchCardItem && ((ScratchCardItem) item).cardId == cardId) {
                return (ScratchCardItem) item;
            }
        }
        return null;
    }

    /** Plays normal cards without the page, as their scratches would. */
    static void play(GameController controller, int count) {
        for (int i = 0; i < count; i++) {
            controller.scratchCardModule.onPlay(1);
        }
    }

    @Test
    public void scratchingACardPaysTheTablesPrizeIntoTheSaveAndTakesTheCardAway() {
        HostDriver host = toMain();
        MainHomeScreen main = (MainHomeScreen) host.scene();
        GameController controller = host.game().gameController;
        ScratchCardPage page = guideCard(host);
        assertNotNull(cardItem(main, 1));
        long gold = controller.getGold(), cash = controller.getCash();
        scratch(host, page.findActor("m_bigScratch"));
        assertEquals(1, controller.scratchCardModule.getPlayCountTotal());
        ScratchCardManager.RewardResult result = controller.scratchCardModule.drawReward(1, false);
        assertTrue("the prize is paid after the ribbons",
                host.runUntil(() -> controller.getGold() != gold || controller.getCash() != cash, 10));
        assertEquals(result.prizeType == 2 ? cash + result.prizeValue : cash, controller.getCash());
        assertEquals(result.prizeType == 2 ? gold : gold + result.prizeValue, controller.getGold());
        assertNull("a scratched card leaves the saved list", controller.scratchCardModule.getCardData(1));
        assertNull("and the home list", cardItem(main, 1));
        long savedGold = controller.getGold(), savedCash = controller.getCash();
        host.runFor(1);
        host.stop();

        HostDriver second = toMain();
        assertEquals(savedGold, second.game().gameController.getGold());
        assertEquals(savedCash, second.game().gameController.getCash());
        assertNull(cardItem((MainHomeScreen) second.scene(), 1));
        second.stop();
    }

    @Test
    public void aCashPrizeSettlesAsCashAndAGoldPrizeAsGoldTimesTheFactor() {
        HostDriver host = toMain();
        GameController controller = host.game().gameController;
        ScratchCardManager cards = controller.scratchCardModule;
        int cardId = cards.getCardInfos().first().cardId;
        for (int type = 1; type <= 2; type++) {
            ScratchCardManager.RewardResult result = cards.drawReward(cardId, true);
            for (int i = 0; i < 500 && result.prizeType != type; i++) {
                result = cards.drawReward(cardId, true);
            }
            assertEquals(type, result.prizeType);
            long gold = controller.getGold(), cash = controller.getCash();
            cards.settleReward(1.5F, ChangeReason.SCRATCH, 0);
            long paid = (long) (result.prizeValue * 1.5F);
            assertEquals(type == 2 ? cash + paid : cash, controller.getCash());
            assertEquals(type == 2 ? gold : gold + paid, controller.getGold());
        }
        host.stop();
    }

    @Test
    public void aLockedCardOpensOnlyAfterTheRewardedVideo() {
        HostDriver host = toMain();
        MainHomeScreen main = (MainHomeScreen) host.scene();
        GameController controller = host.game().gameController;
        closeGuide(host);
        // card_lock_time starts at 5: the fifth card of the day is locked.
        play(controller, 4);
        ScrollList list = (ScrollList) main.findActor("m_mainsHome", "m_homePage", "m_homeList");
        host.runFor(1);
        host.tap(list.getChildren().first());
        assertTrue(host.runUntil(() -> main.isWindowOpen(ScratchLockPage.class), 5));
        assertTrue(main.isWindowOpen(ScratchCardPage.class));
        host.runFor(1);
        assertFalse("no unlock without the video", controller.scratchCardModule.isUnlocked(4));
        ScratchLockPage lock = main.openWindow(ScratchLockPage.class);
        host.tap(lock.findActor("m_btnVideo"));
        assertTrue(host.runUntil(() -> !main.isWindowOpen(ScratchLockPage.class), 10));
        assertTrue(controller.scratchCardModule.isUnlocked(4));
        assertTrue("the card stays open to scratch", main.isWindowOpen(ScratchCardPage.class));
        assertFalse(controller.scratchCardModule.canUnlockCurrent());
        host.stop();
    }

    @Test
    public void theRatePromptFollowsABurstWhenItsRulesHoldAndItsStoreButtonOpensTheMarket() {
        HostDriver host = toMain();
        MainHomeScreen main = (MainHomeScreen) host.scene();
        GameController controller = host.game().gameController;
        closeGuide(host);
        play(controller, 6);
        controller.sessionModule.account.evaluateEnabled = true;
        controller.currencyModule.addGoldLogged(5000);
        main.showGoldReward();
        assertTrue("the last coin asks for a rating", host.runUntil(() -> main.isWindowOpen(EvaluateGuidePage.class), 10));
        EvaluateGuidePage page = main.openWindow(EvaluateGuidePage.class);
        host.runFor(0.6F);

        String market = "market://details?id=" + host.activity.getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);
        host.tap(page.findActor("star_node", "star_gray5"));
        host.tap(page.findActor("m_btnGp"));
        host.runFor(0.3F);
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(market, started.getDataString());
        assertTrue(host.runUntil(() -> !main.isWindowOpen(EvaluateGuidePage.class), 5));
        host.stop();
    }

    @Test
    public void theRatePromptRules() {
        HostDriver host = toMain();
        GameController controller = host.game().gameController;
        ScratchGuideController guide = controller.guideModule;
        controller.sessionModule.account.evaluateEnabled = true;
        ValueRange enough = controller.currencyModule.addGoldLogged(5000);
        play(controller, 5);
        assertFalse("5 scratches are not yet more than 5", guide.shouldShowEvaluate(enough));
        play(controller, 1);
        assertTrue(guide.shouldShowEvaluate(enough));
        assertFalse("below 5000 tokens", guide.shouldShowEvaluate(new ValueRange(0, 4999, 1)));
        controller.sessionModule.account.evaluateEnabled = false;
        assertFalse("the switch is off", guide.shouldShowEvaluate(enough));
        controller.sessionModule.account.evaluateEnabled = true;
        guide.recordEvaluateShown();
        assertFalse("300 s apart", guide.shouldShowEvaluate(enough));
        GuideData saved = controller.playerData.guideData.getPayload();
        saved.parEvaluateTime -= 300;
        assertTrue(guide.shouldShowEvaluate(enough));
        guide.recordEvaluateShown();
        saved.parEvaluateTime -= 300;
        assertFalse("at most 2 a day", guide.shouldShowEvaluate(enough));
        controller.onNewDay();
        assertTrue("a new day", guide.shouldShowEvaluate(enough));
        host.stop();
    }
}
