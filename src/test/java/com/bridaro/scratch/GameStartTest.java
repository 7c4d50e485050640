package com.bridaro.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.bridaro.scratch.multilan.LanguageManager;
import com.renviro.CashOutData;
import com.ui.Amount;
import com.ui.TextCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConfirmDialog;

/** The start job, from AppActivity: loading screen, privacy tick, main screen, saves and language. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    private static boolean onMain(HostDriver host) {
        return host.scene() instanceof MainHomeScreen;
    }

    @Test
    public void mainScreenOpensOnlyOnceTheLoadingBarHasRun() {
        HostDriver host = HostDriver.start();
        assertTrue(host.runUntil(() -> host.scene() instanceof LoadingScene, 10));
        long start = System.nanoTime();
        assertTrue(host.runUntil(() -> onMain(host), 30));
        assertTrue("the 3 s bar runs first", System.nanoTime() - start >= 2_500_000_000L);
        Preferences prefs = Gdx.app.getPreferences("start_page");
        assertTrue(prefs.getBoolean("has_allowed", false));
        assertEquals(1, prefs.getInteger("enterGameCount", 0));
        host.stop();
    }

    @Test
    public void untickedPrivacyBoxShowsTheDialogAndStaysOnTheLoadingScreen() {
        HostDriver host = HostDriver.start();
        assertTrue(host.runUntil(() -> host.scene() instanceof LoadingScene, 10));
        LoadingScene loading = (LoadingScene) host.scene();
        com.ui.SceneActor tick = loading.findActor("m_textBtn", "m_btn");
        assertEquals("ticked at start", "ok", tick.behavior.getAttribute("state"));
        host.tap(tick);
        assertEquals("one tap unticks", "no", tick.behavior.getAttribute("state"));
        assertTrue("the prompt opens once loading is done",
                host.runUntil(() -> loading.isWindowOpen(ConfirmDialog.class), 20));
        host.runFor(1);
        assertTrue("no switch without the tick", host.scene() == loading);
        assertFalse(Gdx.app.getPreferences("start_page").getBoolean("has_allowed", false));

        ConfirmDialog dialog = loading.openWindow(ConfirmDialog.class);
        host.tap(dialog.findActor("m_btnOk"));
        assertTrue("accepting in the prompt goes on", host.runUntil(() -> onMain(host), 10));
        host.stop();
    }

    @Test
    public void goldAndCashSavedByOneStartAreReadByTheNext() {
        HostDriver first = HostDriver.start();
        assertTrue(first.runUntil(() -> onMain(first), 30));
        GameController controller = first.game().gameController;
        long gold = controller.getGold() + 1234;
        long cash = controller.getCash() + 5600;
        controller.currencyModule.addGoldLogged(1234);
        controller.currencyModule.addCash(5600);
        first.runFor(1);
        String saved = Gdx.app.getPreferences("scratch").getString("data");
        assertFalse("saves are encoded", saved.startsWith("{"));
        assertTrue(TextCodec.decodeSecure(saved).startsWith("{"));
        first.stop();

        HostDriver second = HostDriver.start();
        assertTrue(second.runUntil(() -> onMain(second), 30));
        assertEquals(gold, second.game().gameController.getGold());
        assertEquals(cash, second.game().gameController.getCash());
        second.stop();
    }

    @Test
    public void goldCashOutRecordsOfAnOldSaveAreScaledOnceAndSaved() {
        HostDriver first = HostDriver.start();
        assertTrue(first.runUntil(() -> onMain(first), 30));
        GameController controller = first.game().gameController;
        // A save of the old version: numVersion 0, amounts 10000 times larger.
        CashOutData.Data record = new CashOutData.Data();
        record.rewardType = 1;
        record.outVal = new Amount(50000);
        controller.playerData.cashOutData.<CashOutData>getPayload().outMap.put("1", record);
        controller.playerData.cashOutData.finish(true);
        controller.gameData.numVersion = 0;
        controller.playerData.gameData.finish(true);
        first.runFor(1);
        first.stop();

        HostDriver second = HostDriver.start();
        assertTrue(second.runUntil(() -> onMain(second), 30));
        second.runFor(1);
        second.stop();

        HostDriver third = HostDriver.start();
        assertTrue(third.runUntil(() -> onMain(third), 30));
        CashOutData saved = third.game().gameController.playerData.cashOutData.getPayload();
        assertEquals(5, saved.outMap.get("1").outVal.toLong());
        third.stop();
    }

    @Test
    public void savedLanguageWinsOverTheHostLanguage() {
        LanguageManager.getInstance().setLanguage(RuntimeEnvironment.getApplication(), "de");
        HostDriver first = HostDriver.start();
        assertTrue(first.runUntil(() -> first.scene() instanceof LoadingScene, 10));
        assertEquals("nothing saved: the host language", "de", first.game().getLanguageCode());
        first.stop();

        Preferences settings = Gdx.app.getPreferences("CommonSetting");
        settings.putString("languageCode", "fr");
        settings.flush();
        HostDriver second = HostDriver.start();
        assertTrue(second.runUntil(() -> second.scene() instanceof LoadingScene, 10));
        assertEquals("fr", second.game().getLanguageCode());
        second.stop();
    }
}
