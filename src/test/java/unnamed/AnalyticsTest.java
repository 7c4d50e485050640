package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.bridaro.scratch.ClientConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import server.StandInServer;

/**
 * The services as the app starts them (FwkInitProvider from the manifest): events go up as
 * signed gzip batches, and the A/B answer reaches the switches the game reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
        server.abConfigs.put(1005, new JSONObject().put("fun_rate_switch", 1));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startApp() throws Exception {
        // The alarm scheduler lives as long as the process; each test's app is a new process.
        java.lang.reflect.Field scheduler = AlarmScheduler.class.getDeclaredField("instance");
        scheduler.setAccessible(true);
        scheduler.set(null, null);
        installProviders();
    }

    /**
     * Grants the manifest's network permissions, as Android does at install, and creates the
     * manifest's content providers, as it does when the app's process starts (Robolectric does
     * neither).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider((Class) Class.forName(info.name)).create(info);
        }
    }

    @Test
    public void gameEventReachesTheServerAsSignedGzipBatch() throws Exception {
        // As GameAdManager sends the game's named events (bridge code 513).
        EventBuilder eb = StatsHelper.getNamedConfig("s_index");
        eb.put("eb_key1", "7");
        eb.put("eb_key2", "0");
        eb.send();

        JSONObject event = awaitSignedGzipEvent("s_index", 513);
        assertEquals("7", event.getString("eb_key1"));
    }

    @Test
    public void theGamesOwnLevelEventGoesUpFromTheStart() throws Exception {
        // The main screen sends it through EventTracker, the game's bridge and GameAdManager.
        com.bridaro.scratch.HostDriver host = com.bridaro.scratch.HostDriver.start();
        assertTrue(host.runUntil(() -> host.scene() instanceof com.bridaro.scratch.MainHomeScreen, 30));
        JSONObject event = awaitSignedGzipEvent("g_level_up", 513);
        assertTrue(event.has("g_money"));
        host.stop();
    }

    /** Waits for the batch holding the event, checking each batch's gzip and signature. */
    private static JSONObject awaitSignedGzipEvent(String name, int src) throws Exception {
        JSONObject event = null;
        for (int n = 1; event == null; n++) {
            StandInServer.Received batch = server.await("/analy/upload", n, 15000);
            assertNotNull("a batch with the event", batch);
            assertEquals("gzip", batch.headers.get("content-encoding"));
            String body = batch.text();
            String sign = DigestUtils.md5Hex(("YOUR_SIGN_SECRET" + body + "YOUR_SIGN_SECRET"
                    + batch.query.get("timestamp") + "YOUR_SIGN_SECRET").getBytes());
            assertEquals(sign, batch.query.get("sign"));
            JSONArray events = new JSONArray(body);
            for (int i = 0; i < events.length(); i++) {
                if (name.equals(events.getJSONObject(i).optString("event")) && events.getJSONObject(i).optInt("src") == src) {
                    event = events.getJSONObject(i);
                }
            }
        }
        return event;
    }

    @Test
    public void abAnswerSetsTheRateSwitch() throws Exception {
        StandInServer.Received asked = server.await("/ab/config", 1, 10000);
        assertNotNull("the start asks for the A/B configs", asked);
        JSONObject form = asked.form();
        assertTrue(form.getJSONArray("server_ids").toString().contains("1005"));
        assertTrue(form.getJSONObject("basic").has("pkg_name"));

        for (int i = 0; i < 100 && ConfigCenter.getInstance().getSwitchJson(ClientConfig.SwitchKeys.funRateSwitch) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject rate = ConfigCenter.getInstance().getSwitchJson(ClientConfig.SwitchKeys.funRateSwitch);
        assertEquals(1, rate.optInt("fun_rate_switch"));
    }

    @Test
    public void abConfigsAreAskedForAgainAfterEightHours() throws Exception {
        assertNotNull(server.await("/ab/config", 1, 10000));
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long in = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("in 8 hours: " + in, in > 8 * 3600000L - 60000 && in <= 8 * 3600000L);

        int asked = server.received("/ab/config").size();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.Received again = server.await("/ab/config", asked + 1, 10000);
        assertNotNull("asked again", again);
        assertTrue(again.form().getJSONArray("server_ids").length() > 0);
    }
}
