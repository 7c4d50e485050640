package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.HostDriver;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ResultCode;
import com.renviro.BoxData;
import com.renviro.LuckyStarConfig;
import com.renviro.ScratchConf;
import com.ui.ButtonWidget;
import com.ui.SceneActor;
import com.ui.ScrollList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** From AppActivity: the lucky wheel, the lucky star and the treasure box. */
@RunWith(RobolectricTestRunner.class)
public class RewardFeaturesTest {

    static HostDriver toMainWithoutGuide() {
        HostDriver host = ScratchCardTest.toMain();
        ScratchCardTest.closeGuide(host);
        return host;
    }

    static UfoActor ufo(MainHomeScreen main) {
        for (SceneActor child : main.getChildren()) {
            if (child instanceof UfoActor) {
                return (UfoActor) child;
            }
        }
        return null;
    }

    @Test
    public void aFreeSpinPaysAPrizeOfTheWheelAndASecondFreeSpinIsRefused() {
        HostDriver host = toMainWithoutGuide();
        MainHomeScreen main = (MainHomeScreen) host.scene();
        GameController controller = host.game().gameController;
        LuckySpinManager wheel = controller.luckySpinModule;
        AdLayerTest.Recorder fullAd = new AdLayerTest.Recorder();
        AdManager2.getInstance().getAd(AdType.FullAd_Spin.positionId).addListener(fullAd);
        host.tap(main.findActor("m_mainsHome", "m_navLayer", "m_tabWheel"));
        assertEquals("spin", main.mainsHome.behavior.getAttribute("tab"));
        SceneActor page = main.findActor("m_mainsHome", "m_luckyWheelPage");
        assertTrue(wheel.isFreeSpin());
        host.runFor(1);
        assertFalse("no wait, so no next-spin time", page.findActor("m_info").isDrawn());
        long gold = controller.getGold(), cash = controller.getCash();
        host.tap(page.findActor("m_btnGold"));
        assertFalse("the free spin is used", wheel.isFreeSpin());
        assertEquals(gold, controller.getGold());
        LuckySpinManager.SpinItem won = wheel.getCurrentResult();
        ScratchConf.SpinMeta prize = controller.gameConfig.scratchConf.spinMap.get(won.spinId);
        assertNotNull(prize);
        assertTrue("the wheel stops and shows the prize", host.runUntil(() -> main.isWindowOpen(LuckyWheelRewardPage.class), 10));
        LuckyWheelRewardPage reward = main.openWindow(LuckyWheelRewardPage.class);
        // The page binds its buttons when its show action runs.
        host.runFor(0.5F);
        host.tap(reward.findActor("m_closeBtn"));
        assertEquals(prize.type == 2 ? cash + (long) prize.bigPrize : cash, controller.getCash());
        assertEquals(prize.type == 2 ? gold : gold + (long) prize.bigPrize, controller.getGold());
        assertFalse(wheel.isLocked());
        host.runFor(1);
        assertFalse("full_reward_times 3: no full-screen ad at the first prize", fullAd.events.contains("shown"));

        host.runFor(1);
        if (controller.getGold() >= 5000) {
            controller.currencyModule.spendGold(controller.getGold() - 100, false);
        }
        int spins = wheel.getSpinCount();
        host.tap(page.findActor("m_btnGold"));
        assertEquals("no second free spin the same day", spins, wheel.getSpinCount());
        assertEquals(ResultCode.notGold, wheel.getSpinStatus(2));
        assertNotNull("the refusal is shown", main.currentPopup);
        controller.onNewDay();
        assertTrue("a new day brings the free spin back", wheel.isFreeSpin());
        host.stop();
    }

    @Test
    public void theServersAbAnswerLocksTheThirdCardAndShowsTheWheelsAdAtTheFirstPrize() throws Exception {
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        server.abConfigs.put(1000, new JSONObject().put("card_lock_time", "3"));
        server.abConfigs.put(1002, new JSONObject().put("full_reward_times", 1));
        try {
            HostDriver host = toMainWithoutGuide();
            MainHomeScreen main = (MainHomeScreen) host.scene();
            GameController controller = host.game().gameController;
            assertTrue("the A/B answer arrives", host.runUntil(() -> ConfigCenter.getInstance().getJsonById(1002) != null, 10));
            ScratchCardTest.play(controller, 2);
            host.runFor(1);
            host.tap(((ScrollList) main.findActor("m_mainsHome", "m_homePage", "m_homeList")).getChildren().first());
            assertTrue("the 3rd card is locked", host.runUntil(() -> main.isWindowOpen(ScratchLockPage.class), 5));
            main.closeWindow(ScratchLockPage.class);
            main.closeWindow(ScratchCardPage.class);
            host.runFor(1);

            AdLayerTest.Recorder fullAd = new AdLayerTest.Recorder();
            AdManager2.getInstance().getAd(AdType.FullAd_Spin.positionId).addListener(fullAd);
            host.tap(main.findActor("m_mainsHome", "m_navLayer", "m_tabWheel"));
            host.tap(main.findActor("m_mainsHome", "m_luckyWheelPage", "m_btnGold"));
            assertTrue(host.runUntil(() -> main.isWindowOpen(LuckyWheelRewardPage.class), 10));
            host.runFor(0.5F);
            host.tap(((LuckyWheelRewardPage) main.openWindow(LuckyWheelRewardPage.class)).findActor("m_closeBtn"));
            assertTrue("the first prize close shows the full-screen ad", host.runUntil(() -> fullAd.events.contains("shown"), 5));
            host.stop();
        } finally {
            server.stop();
        }
    }

    @Test
    public void theLuckyStarComesWithinItsLevelCooldownAndDailyLimitAndItsClaimPays() {
        HostDriver host = toMainWithoutGuide();
        MainHomeScreen main = (MainHomeScreen) host.scene();
        GameController controller = host.game().gameController;
        UfoFeature star = controller.ufoModule;
        for (int i = 0; i < 3; i++) {
            star.countSwitch();
        }
        star.tryOpenUfo();
        host.runFor(0.2F);
        assertNull("not before 5 cards", ufo(main));
        ScratchCardTest.play(controller, 5);
        star.tryOpenUfo();
        assertNull("three returns to the main screen are needed", ufo(main));
        for (int i = 0; i < 3; i++) {
            star.countSwitch();
        }
        star.tryOpenUfo();
        assertTrue(host.runUntil(() -> ufo(main) != null, 2));
        host.runFor(2);
        host.tap(ufo(main));
        assertTrue(host.runUntil(() -> main.isWindowOpen(LuckyStarPopup.class), 5));
        assertNull("the star has gone", ufo(main));
        assertEquals(1, star.getDailyLuckyStarOpenCount());
        LuckyStarPopup popup = main.openWindow(LuckyStarPopup.class);
        host.runFor(0.6F);
        long gold = controller.getGold(), cash = controller.getCash();
        host.tap(popup.findActor("videoBtn"));
        assertEquals("the first star is free", 1, star.getLuckyStarRewardCount());
        long got = controller.getGold() - gold + controller.getCash() - cash;
        boolean configured = false;
        for (LuckyStarConfig row : controller.gameConfig.luckyStarConfigs.values()) {
            configured |= got >= row.min && got <= row.max;
        }
        assertTrue("paid " + got, configured);
        host.runFor(0.2F);
        SceneActor header = main.findActor("m_mainsHome", "m_headerLayer");
        assertEquals("the header shows the prize", controller.getGoldText(), ((ButtonWidget) header.findActor("m_goldIcon")).getTitle());
        assertEquals(controller.getCashText(), ((ButtonWidget) header.findActor("m_usdIcon")).getTitle());

        for (int i = 0; i < 3; i++) {
            star.countSwitch();
        }
        star.tryOpenUfo();
        host.runFor(0.2F);
        assertNull("ufo_interval seconds must pass", ufo(main));
        host.stop();
    }

    @Test
    public void theWheelsVideoChancesAndTheStarsDailyLimit() {
        HostDriver host = toMainWithoutGuide();
        MainHomeScreen main = (MainHomeScreen) host.scene();
        GameController controller = host.game().gameController;
        LuckySpinManager wheel = controller.luckySpinModule;
        for (int i = 0; i < 3; i++) {
            assertEquals(ResultCode.Ok, wheel.getSpinStatus(1));
            wheel.consumeFreeChance();
        }
        assertEquals("3 video spins a day", ResultCode.LackSpinCountMaxDay, wheel.getSpinStatus(1));
        assertEquals("(0/3)", wheel.getFreeCountText());
        assertTrue(wheel.getRemainingCooldown() > 0);

        UfoFeature star = controller.ufoModule;
        ScratchCardTest.play(controller, 5);
        int limit = controller.gameConfig.globalConfig.luckyStar_dailyLimit;
        for (int i = 0; i < limit; i++) {
            star.recordLuckyStarOpen();
        }
        for (int i = 0; i < 3; i++) {
            star.countSwitch();
        }
        star.tryOpenUfo();
        host.runFor(0.3F);
        assertNull("luckyStar_dailyLimit a day", ufo(main));
        controller.onNewDay();
        star.tryOpenUfo();
        assertTrue("a new day", host.runUntil(() -> ufo(main) != null, 2));
        host.stop();
    }

    @Test
    public void aBoxOpensAtItsCardCountAndTheVideoDoublesIt() {
        HostDriver host = ScratchCardTest.toMain();
        MainHomeScreen main = (MainHomeScreen) host.scene();
        GameController controller = host.game().gameController;
        ScratchCardPage page = ScratchCardTest.guideCard(host);
        ScratchCardTest.scratch(host, page.findActor("m_bigScratch"));
        // card_chest_time starts at 1: the day's first card brings box 1.
        assertTrue(host.runUntil(() -> main.isWindowOpen(OpenBoxPage.class), 10));
        OpenBoxPage box = main.openWindow(OpenBoxPage.class);
        host.runFor(1);
        long gold = controller.getGold();
        host.tap(box.findActor("m_btnVideo"));
        assertTrue(host.runUntil(() -> controller.getGold() != gold, 5));
        com.renviro.BoxConfig.BoxMeta first = controller.gameConfig.boxConfig.config.get("1");
        assertEquals(gold + first.rewardValue * first.rewardMul, controller.getGold());
        BoxData saved = controller.playerData.boxData.getPayload();
        assertTrue(saved.rewardList.contains(1, false));
        assertEquals(1, saved.curDayVideoCount);
        assertTrue(host.runUntil(() -> !main.isWindowOpen(OpenBoxPage.class), 5));
        host.stop();
    }
}
