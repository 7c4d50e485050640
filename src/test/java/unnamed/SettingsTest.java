package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.badlogic.gdx.utils.Array;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.HostDriver;
import com.bridaro.scratch.MainHomeScreen;
import com.facebook.AccessToken;
import com.renviro.GameData;
import com.ui.ButtonWidget;
import com.ui.GlyphFont;
import com.ui.ScrollList;
import com.ui.SceneActor;
import com.ui.TextLabel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Login, settings, language, leaderboard and the test page, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private HostDriver host;
    private StandInServer server;
    private final ProxySelector defaultProxies = ProxySelector.getDefault();
    // The dev switches are file names in the obb "dev" folder, read once a process.
    private final File dev = new File(Environment.getExternalStorageDirectory(), "Android/obb/dev");

    private void devSwitches(String... names) throws Exception {
        assertTrue(dev.mkdirs() || dev.isDirectory());
        for (File file : dev.listFiles()) file.delete();
        for (String name : names) assertTrue(new File(dev, name).createNewFile());
        Field store = ObbConfigReader.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    @After
    public void stop() throws Exception {
        ProxySelector.setDefault(defaultProxies);
        if (AccessToken.getCurrentAccessToken() != null) {
            com.calrero.rank.RankManager.getInstance().getUserStore().logout();
        }
        if (host != null) host.stop();
        if (server != null) server.stop();
        devSwitches();
    }

    private MainHomeScreen startMain() {
        host = HostDriver.start();
        // The rank add-on keeps its signed-in user for the process: start signed out.
        com.calrero.rank.RankManager.getInstance().getUserStore().logout();
        return mainScreen();
    }

    private MainHomeScreen mainScreen() {
        assertTrue(host.runUntil(() -> host.scene() instanceof MainHomeScreen, 30));
        // The guide opens the first card on a first start.
        host.scene().closeAllWindows();
        host.runFor(0.5f);
        return (MainHomeScreen) host.scene();
    }

    private SettingsPage openMenu(MainHomeScreen main) {
        host.tap(main.findActor("m_mainsHome", "m_headerLayer", "m_btnMenu"));
        host.runFor(0.6f);
        return (SettingsPage) main.findActor("m_mainSet");
    }

    private static String page(SceneActor actor, String controller) {
        return actor.behavior.getAttribute(controller);
    }

    @Test
    public void guestChoiceIsSavedAndLeavesTheAccountLoggedOut() {
        MainHomeScreen main = startMain();
        SettingsPage settings = openMenu(main);
        host.tap(settings.findActor("m_btnUser"));
        assertTrue(host.runUntil(() -> main.isWindowOpen(LoginPage.class), 5));
        LoginPage login = main.openWindow(LoginPage.class);
        host.runFor(0.4f);
        host.tap(login.findActor("m_btnTourist"));
        assertTrue(host.runUntil(() -> !main.isWindowOpen(LoginPage.class), 5));
        PlayerSession session = host.game().gameController.sessionModule;
        assertTrue(((GameData) session.saver.getPayload()).clickTourist);
        assertFalse(session.hasValidAccount());
        assertEquals("login", page(settings.findActor("m_btnUser"), "tab"));
    }

    /** Signs in through settings m_btnUser, LoginPage and Facebook, with the Facebook stand-in given a token. */
    private SettingsPage signIn() {
        MainHomeScreen main = (MainHomeScreen) host.scene();
        assertTrue("the host's time check", host.runUntil(() -> host.game().gameHost.isReady(), 10));
        SettingsPage settings = openMenu(main);
        host.tap(settings.findActor("m_btnUser"));
        assertTrue(host.runUntil(() -> main.isWindowOpen(LoginPage.class), 5));
        LoginPage login = main.openWindow(LoginPage.class);
        host.runFor(0.4f);
        AccessToken.setCurrentAccessToken(new AccessToken("token", "fb77"));
        host.tap(login.findActor("m_btnFeaceBook"));
        assertTrue("the account comes back from the host",
                host.runUntil(() -> !main.isWindowOpen(LoginPage.class), 15));
        SceneActor user = settings.findActor("m_btnUser");
        assertTrue(host.game().gameController.sessionModule.hasValidAccount());
        assertEquals("default", page(user, "tab"));
        assertEquals("fb77", ((TextLabel) user.findActor("title")).getText());
        // The signed-in state is saved 0.3 s after it comes.
        host.runFor(0.5f);
        return settings;
    }

    private void logOut(SettingsPage settings) {
        MainHomeScreen main = (MainHomeScreen) host.scene();
        host.tap(settings.findActor("m_btnLogOut"));
        assertTrue("the game starts over", host.runUntil(() -> host.scene() instanceof MainHomeScreen && host.scene() != main, 30));
        mainScreen();
        assertFalse(host.game().gameController.sessionModule.hasValidAccount());
        assertEquals("login", page(host.scene().findActor("m_mainSet", "m_btnUser"), "tab"));
    }

    /** Runs from a start until the host's account answer has reached the game, printing what is thrown meanwhile. */
    private String untilTheAccountAnswer(Runnable start) {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            start.run();
            assertTrue("the host's account answer", host.runUntil(() -> host.game().gameController.sessionModule.isAccountReady(), 15));
        } finally {
            System.setErr(err);
            err.print(printed);
        }
        return printed.toString();
    }

    @Test
    public void facebookLoginShowsTheUserAndLogOutClearsIt() throws Exception {
        // The game's servers, with the money A/B on, so the account answer changes the account.
        server = new StandInServer(StandInServer.PORT).start();
        server.abConfigs.put(1001, new JSONObject().put("reward_switch", 1));
        // The photo address is on Facebook's host: the download is seen and sent to the stand-in server.
        List<String> asked = new CopyOnWriteArrayList<>();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri.toString());
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", StandInServer.PORT)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        assertFalse("the answer reaches the bound session", untilTheAccountAnswer(this::startMain).contains("PlayerSession.applyAccount"));
        SettingsPage settings = signIn();
        assertTrue("the avatar is asked for at the photo address",
                host.runUntil(() -> asked.contains("http://graph.facebook.com/fb77/picture"), 5));

        logOut(settings);
        // Signing in again after a log out completes; that log out lasts past a relaunch.
        logOut(signIn());
        host.stop();
        assertFalse(untilTheAccountAnswer(() -> {
            host = HostDriver.start();
            mainScreen();
        }).contains("PlayerSession.applyAccount"));
        assertFalse("still logged out after a relaunch", host.game().gameController.sessionModule.isLogged());
        assertEquals("login", page(host.scene().findActor("m_mainSet", "m_btnUser"), "tab"));
    }

    @Test
    public void switchesAreSavedAndReadBackAfterARestart() {
        MainHomeScreen main = startMain();
        SettingsPage settings = openMenu(main);
        assertTrue(host.game().settings.musicOn && host.game().settings.shockOn);
        host.tap(settings.findActor("m_muisc"));
        host.tap(settings.findActor("m_shock"));
        assertEquals("off", page(settings.findActor("m_muisc", "m_switch"), "tab"));
        host.stop();

        MainHomeScreen second = startMain();
        assertFalse(host.game().settings.musicOn);
        assertFalse(host.game().settings.soundOn);
        assertFalse(host.game().settings.shockOn);
        assertEquals("off", page(second.findActor("m_mainSet", "m_shock"), "c1"));
        assertEquals("off", page(second.findActor("m_mainSet", "m_muisc", "m_switch"), "tab"));
    }

    @Test
    public void japaneseRelabelsTheScreenAndSetsTheLocale() throws Exception {
        MainHomeScreen main = startMain();
        SettingsPage settings = openMenu(main);
        ButtonWidget language = (ButtonWidget) settings.findActor("m_btnLanguage");
        assertEquals("Language", ((TextLabel) language.findActor("title")).getText());
        host.tap(language);
        assertTrue(host.runUntil(() -> main.isWindowOpen(LanguageSelectPage.class), 5));
        LanguageSelectPage select = main.openWindow(LanguageSelectPage.class);
        host.runFor(0.4f);
        ScrollList list = (ScrollList) select.findActor("m_languageList");
        SceneActor ja = null, fr = null;
        for (SceneActor item : list.getChildren()) {
            if ("ja".equals(item.getName())) ja = item;
            if ("fr".equals(item.getName())) fr = item;
        }
        host.tap(ja);
        host.runFor(0.3f);
        assertEquals("ja", host.game().getLanguageCode());
        assertEquals("active", page(ja, "tab"));
        assertEquals("言語", ((TextLabel) language.findActor("title")).getText());
        // The labels' fonts, built by the game's font loading, hold a glyph for each character.
        Field font = TextLabel.class.getDeclaredField("font");
        font.setAccessible(true);
        for (TextLabel label : new TextLabel[] {(TextLabel) language.findActor("title"), (TextLabel) ja.findActor("title")}) {
            for (char c : label.getText().toCharArray()) assertTrue(label.getText(), ((GlyphFont) font.get(label)).glyphs.containsKey(c));
        }
        assertEquals("ja", host.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        host.tap(fr);
        host.runFor(0.3f);
        assertEquals("Langue", ((TextLabel) language.findActor("title")).getText());
    }

    @Test
    public void leaderboardRanksThePlayerAmongTheRobotsByScore() {
        MainHomeScreen main = startMain();
        GameController controller = host.game().gameController;
        Array<LeaderboardManager.RankEntry> robots = controller.leaderboardModule.buildRankings();
        long score = (robots.get(8).score + robots.get(9).score) / 2;
        controller.sessionModule.setDayGold(score);
        host.tap(main.findActor("m_mainsHome", "m_navLayer", "m_tabLeaderboard"));
        SceneActor page = main.findActor("m_mainsHome", "m_leaderboardPage");
        LeaderboardPanel panel = null;
        for (SceneActor child : page.getChildren()) {
            if (child instanceof LeaderboardPanel) panel = (LeaderboardPanel) child;
        }
        assertEquals(robots.size + 1, panel.ranks.size);
        LeaderboardManager.RankEntry self = null;
        for (LeaderboardManager.RankEntry entry : panel.ranks) {
            if (entry.isSelf) self = entry;
        }
        assertTrue("the player is ranked among the robots", self != null);
        for (int i = 1; i < panel.ranks.size; i++) {
            assertTrue(panel.ranks.get(i - 1).score >= panel.ranks.get(i).score);
        }
        ScrollList list = (ScrollList) panel.findActor("m_rankList");
        int at = panel.ranks.indexOf(self, true);
        assertEquals("self", page(list.getItem(at), "tab"));
        assertEquals(String.valueOf(at + 1), ((TextLabel) list.getItem(at).findActor("m_rank")).getText());

        controller.sessionModule.setDayGold(0);
        host.tap(main.findActor("m_mainsHome", "m_navLayer", "m_tabHome"));
        host.tap(main.findActor("m_mainsHome", "m_navLayer", "m_tabLeaderboard"));
        assertEquals("below the 20th robot the player is not listed", robots.size, panel.ranks.size);
    }

    @Test
    public void testPageGoldButtonWorksOnlyInTestMode() throws Exception {
        MainHomeScreen main = startMain();
        SettingsPage settings = openMenu(main);
        long gold = host.game().gameController.getGold();
        host.tap(settings.findActor("testBtn"));
        host.runFor(0.3f);
        assertFalse(main.isWindowOpen(DebugCheatPage.class));
        assertEquals(gold, host.game().gameController.getGold());
        host.stop();

        devSwitches("testmode");
        main = startMain();
        settings = openMenu(main);
        gold = host.game().gameController.getGold();
        host.tap(settings.findActor("testBtn"));
        MainHomeScreen home = main;
        assertTrue(host.runUntil(() -> home.isWindowOpen(DebugCheatPage.class), 5));
        DebugCheatPage cheats = main.openWindow(DebugCheatPage.class);
        host.runFor(0.4f);
        ScrollList list = (ScrollList) cheats.findActor("list");
        assertEquals("+gold:1000", ((TextLabel) list.getItem(0).findActor("title")).getText());
        host.tap(list.getItem(0));
        assertEquals(gold + 1000, host.game().gameController.getGold());
    }

    @Test
    public void instructionsMarkTheTipSeenAndClose() {
        MainHomeScreen main = startMain();
        assertTrue(host.game().gameController.guideModule.canShowGuideTips());
        GameInstructionPage page = main.openWindow(GameInstructionPage.class, 1);
        host.runFor(0.4f);
        assertFalse("the tip shows once", host.game().gameController.guideModule.canShowGuideTips());
        host.tap(page.findActor("m_btnClose"));
        assertTrue(host.runUntil(() -> !main.isWindowOpen(GameInstructionPage.class), 5));
    }

    @Test
    public void privacyTermsAndContactOpenTheirIntents() {
        MainHomeScreen main = startMain();
        SettingsPage settings = openMenu(main);
        org.robolectric.shadows.ShadowActivity activity = shadowOf(host.activity);
        host.tap(settings.findActor("m_btnPrivacy"));
        host.runFor(0.2f);
        android.content.Intent privacy = activity.getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, privacy.getAction());
        host.tap(settings.findActor("m_btnTerms"));
        host.runFor(0.2f);
        android.content.Intent terms = activity.getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, terms.getAction());
        assertFalse("privacy and terms are two pages", privacy.getData().equals(terms.getData()));
        host.tap(settings.findActor("m_btnContactUs"));
        host.runFor(0.2f);
        android.content.Intent mail = activity.getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(android.content.Intent.EXTRA_SUBJECT).startsWith("Feedback_"));
        assertTrue("the manifest's version", mail.getStringExtra(android.content.Intent.EXTRA_SUBJECT).contains("1.0_1_"));
    }

    @Test
    public void aPlayerAboveEveryRobotIsKeptInSecondPlace() {
        startMain();
        GameController controller = host.game().gameController;
        long top = controller.leaderboardModule.buildRankings().get(0).score;
        controller.sessionModule.setDayGold(top * 2);
        Array<LeaderboardManager.RankEntry> ranks = controller.leaderboardModule.getTopRanks();
        assertTrue(ranks.get(1).isSelf);
        assertEquals(TimeUtils.floorTo100((long) (top * 2 * 1.2f)), ranks.get(0).score);
    }
}
