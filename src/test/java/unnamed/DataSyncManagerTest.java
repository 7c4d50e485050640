package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * This app as the sender: to the hub app named in fwk's coinbill_sdk when it is installed (the test
 * plays its provider), else to the task server (the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncManagerTest {
    private static final String HUB = "com.example.coinbill.hub";

    /**
     * The hub app's provider: it keeps what it is sent, answers QueryBill with the keys it holds
     * (none while it does not confirm), hands out r = 0.5 and keeps the open days it is told.
     */
    public static class Hub extends ContentProvider {
        static final List<ContentValues> received = new ArrayList<>();
        static final ContentValues openDays = new ContentValues();
        static boolean confirms;

        @Override
        public boolean onCreate() {
            received.clear();
            openDays.clear();
            confirms = true;
            return true;
        }

        @Override
        public int bulkInsert(Uri uri, ContentValues[] values) {
            for (ContentValues v : values) {
                received.add(v);
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return values.length;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPath().startsWith("/Query_R")) {
                MatrixCursor r = new MatrixCursor(new String[]{"r"});
                r.addRow(new Object[]{0.5f});
                return r;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                RecordKey key = RecordKey.parse(selectionArgs[i]);
                row[i] = "";
                for (ContentValues v : received) {
                    if (confirms && key.taskId.equals(v.getAsString("taskId")) && key.createTime == v.getAsLong("createTime")) {
                        row[i] = selectionArgs[i];
                    }
                }
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            openDays.put(values.getAsString("key_package_Name"), values.getAsString("key_last_open_day"));
            return 1;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestProcess.restart();
    }

    private void installHub() {
        PackageInfo hub = new PackageInfo();
        hub.packageName = HUB;
        shadowOf(app.getPackageManager()).installPackage(hub);
        Robolectric.setupContentProvider(Hub.class, HUB + ".coinbillprovider");
    }

    /** Starts the app's provider, earns coins once and runs the sync for a while. */
    private TaskRecord earnAndSync() throws InterruptedException {
        app.getContentResolver().acquireContentProviderClient("com.daily.scratch.game.coinbillprovider").close();
        NotificationConfig coins = new NotificationConfig().setContent("sign_in").setTitle("Sign in")
                .setTimeMillis(20).setRepeatMode(NotificationConfig.RepeatMode.NOT_REPEAT_DAY);
        TaskRecord bill = BillCache.getInstance().addFromRecord(coins);
        ShadowLooper work = shadowOf(DataSyncManager.getInstance(app).getWorkHandler().getLooper());
        for (int i = 0; i < 40 && !bill.isArchived(); i++) {
            work.idleFor(Duration.ofSeconds(1));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return bill;
    }

    @Test
    public void pendingBillsGoToTheHubAndAreArchived() throws Exception {
        installHub();
        TaskRecord bill = earnAndSync();

        assertEquals(1, Hub.received.size());
        assertEquals("sign_in", Hub.received.get(0).getAsString("taskId"));
        assertEquals(20L, (long) Hub.received.get(0).getAsLong("number"));
        assertTrue(bill.isArchived());
        assertTrue(CoinBillDao.getInstance(app).queryUnarchived(10).isEmpty());
        // after a batch the app takes the hub's r and tells the hub its open day
        assertEquals(0.5f, AdsManager.getInstance().getOpenDayStore().getRating(), 0f);
        assertEquals(AdsManager.getInstance().getOpenDayStore().getOpenDay(app.getPackageName()),
                Hub.openDays.getAsString(app.getPackageName()));
    }

    @Test
    public void billsTheHubDoesNotConfirmStayPending() throws Exception {
        installHub();
        Hub.confirms = false;

        TaskRecord bill = earnAndSync();

        assertTrue(Hub.received.size() > 0);
        assertFalse(bill.isArchived());
        assertEquals(1, CoinBillDao.getInstance(app).queryUnarchived(10).size());
    }

    @Test
    public void withoutTheHubTheSignedInUsersBillsGoToTheTaskServer() throws Exception {
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        try {
            UserSession.getInstance(app).setFacebookUser("u1");
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE); // granted at install

            TaskRecord bill = earnAndSync();

            JSONObject task = server.await("/task/upload", 1, 10000).form().getJSONArray("tasks").getJSONObject(0);
            assertEquals("sign_in", task.getString("task_id"));
            for (int i = 0; i < 100 && !bill.isArchived(); i++) { // the answer comes back on the main thread
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                shadowOf(DataSyncManager.getInstance(app).getWorkHandler().getLooper()).idle();
            }
            assertTrue(bill.isArchived());
        } finally {
            server.stop();
        }
    }

    @Test
    public void billsTheServerMissedWhileDownGoUpOnceItIsBack() throws Exception {
        UserSession.getInstance(app).setFacebookUser("u1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE); // granted at install

        TaskRecord bill = earnAndSync(); // no server: each try fails and the bill stays pending
        assertFalse(bill.isArchived());

        StandInServer server = new StandInServer(StandInServer.PORT).start();
        try {
            ShadowLooper work = shadowOf(DataSyncManager.getInstance(app).getWorkHandler().getLooper());
            for (int i = 0; i < 100 && !bill.isArchived(); i++) {
                work.idleFor(Duration.ofSeconds(1));
                Thread.sleep(50);
            }
            assertEquals("sign_in", server.await("/task/upload", 1, 1000).form().getJSONArray("tasks").getJSONObject(0).getString("task_id"));
            assertTrue(bill.isArchived());
        } finally {
            server.stop();
        }
    }
}
