package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bridaro.scratch.HostDriver;
import com.lorrabex.coinbill.provider.CoinBillRecord;

import java.time.Duration;
import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * The other app's side of the exchange: it reaches this app's provider through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinBillProviderTest {
    private static final String AUTHORITY = "content://com.daily.scratch.game.coinbillprovider/";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        TestProcess.restart();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** A bill of another app, as that app's sender puts it into ContentValues. */
    static TaskRecord bill(String packageName, String taskId, NotificationConfig.RepeatMode mode) {
        TaskRecord record = new TaskRecord();
        record.packageName = packageName;
        record.taskId = taskId;
        record.type = mode.value;
        record.number = 50;
        Calendar now = Calendar.getInstance();
        record.createTime = now.getTimeInMillis();
        record.ntpTime = record.createTime;
        record.year = now.get(Calendar.YEAR);
        record.month = now.get(Calendar.MONTH) + 1;
        record.day = now.get(Calendar.DAY_OF_MONTH);
        return record;
    }

    private String[] queryBill(String packageName, TaskRecord... records) {
        String[] keys = new String[records.length];
        String[] columns = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            keys[i] = new RecordKey(records[i]).toString();
            columns[i] = "item" + i;
        }
        Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "QueryBill/1"), columns, packageName, keys, "");
        assertTrue(cursor.moveToFirst());
        String[] echoed = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            echoed[i] = cursor.getString(i);
        }
        cursor.close();
        return echoed;
    }

    @Test
    public void bulkInsertStoresTheBillsAndQueryBillEchoesTheirKeys() {
        TaskRecord daily = bill("com.other.app", "daily", NotificationConfig.RepeatMode.NOT_REPEAT_DAY);
        TaskRecord once = bill("com.other.app", "once", NotificationConfig.RepeatMode.NOT_REPEAT);
        TaskRecord absent = bill("com.other.app", "absent", NotificationConfig.RepeatMode.NOT_REPEAT);

        ContentValues[] values = {CoinBillRecord.fromRecord(daily).toContentValues(), CoinBillRecord.fromRecord(once).toContentValues()};
        assertEquals(2, resolver.bulkInsert(Uri.parse(AUTHORITY + "bulkInsertBill/7"), values));

        assertArrayEquals(new String[]{new RecordKey(daily).toString(), new RecordKey(once).toString(), ""},
                queryBill("com.other.app", daily, once, absent));
    }

    @Test
    public void aBulkInsertNoRouteMatchesCountsNoRows() {
        TaskRecord bill = bill("com.other.app", "elsewhere", NotificationConfig.RepeatMode.NOT_REPEAT);
        ContentValues[] values = {CoinBillRecord.fromRecord(bill).toContentValues()};

        assertEquals(0, resolver.bulkInsert(Uri.parse(AUTHORITY + "otherBill/7"), values));
    }

    @Test
    public void aQueryWhoseKeysStopShortStillAnswersEveryColumn() {
        TaskRecord daily = bill("com.other.app", "daily", NotificationConfig.RepeatMode.NOT_REPEAT_DAY);
        resolver.bulkInsert(Uri.parse(AUTHORITY + "bulkInsertBill/7"), new ContentValues[]{CoinBillRecord.fromRecord(daily).toContentValues()});

        // queryList2 leaves the keys past a change of package unset
        Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "QueryBill/1"), new String[]{"item0", "item1"},
                "com.other.app", new String[]{new RecordKey(daily).toString(), null}, "");

        assertTrue(cursor.moveToFirst());
        assertEquals(new RecordKey(daily).toString(), cursor.getString(0));
        assertEquals("", cursor.getString(1));
        cursor.close();
    }

    @Test
    public void aBillWhoseHashDoesNotMatchIsRefused() {
        TaskRecord forged = bill("com.other.app", "forged", NotificationConfig.RepeatMode.NOT_REPEAT);
        ContentValues values = CoinBillRecord.fromRecord(forged).toContentValues();
        values.put("number", 5000);

        resolver.bulkInsert(Uri.parse(AUTHORITY + "bulkInsertBill/7"), new ContentValues[]{values});

        assertArrayEquals(new String[]{""}, queryBill("com.other.app", forged));
    }

    @Test
    public void queryRReturnsTheRatingColumn() {
        resolver.acquireContentProviderClient(Uri.parse(AUTHORITY)).close();
        AdsManager.getInstance().getOpenDayStore().setRating(0.75f);

        Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "Query_R/3"), new String[0], "", new String[0], "");

        assertTrue(cursor.moveToFirst());
        assertEquals(0.75f, cursor.getFloat(cursor.getColumnIndex("r")), 0f);
        cursor.close();
    }

    @Test
    public void openDayUpdateSavesTheLastOpenDayOfThatApp() {
        ContentValues values = new ContentValues();
        values.put("key_package_Name", "com.other.app");
        values.put("key_last_open_day", "20261215");

        assertEquals(1, resolver.update(Uri.parse(AUTHORITY + "open_day/5"), values, null, null));

        assertEquals("20261215", AdsManager.getInstance().getOpenDayStore().getOpenDay("com.other.app"));
    }

    @Test
    public void billsAnotherAppBulkInsertsGoOnToTheTaskServer() throws Exception {
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        try {
            HostDriver host = HostDriver.start();
            UserSession.getInstance(RuntimeEnvironment.getApplication()).setFacebookUser("u1");
            ContentValues[] values = new ContentValues[3];
            for (int i = 0; i < 3; i++) {
                TaskRecord bill = bill("com.other.app", "task" + i, NotificationConfig.RepeatMode.NOT_REPEAT);
                bill.userSource = "facebook";
                bill.userId = "u1";
                values[i] = CoinBillRecord.fromRecord(bill).toContentValues();
            }

            resolver.bulkInsert(Uri.parse(AUTHORITY + "bulkInsertBill/7"), values);

            ShadowLooper work = shadowOf(DataSyncManager.getInstance(RuntimeEnvironment.getApplication()).getWorkHandler().getLooper());
            for (int i = 0; i < 40 && server.received("/task/upload").isEmpty(); i++) {
                work.idleFor(Duration.ofSeconds(1));
                host.frame();
                Thread.sleep(20);
            }
            StandInServer.Received upload = server.await("/task/upload", 1, 10000);
            assertNotNull(upload);
            JSONArray tasks = upload.form().getJSONArray("tasks");
            assertEquals(3, tasks.length());
            for (int i = 0; i < 3; i++) {
                assertEquals("task" + i, tasks.getJSONObject(i).getString("task_id"));
            }
            for (int i = 0; i < 100 && BillCache.getInstance().getCount() > 0; i++) { // confirmed ones are archived
                Thread.sleep(50);
                work.idle();
            }
            assertEquals(0, BillCache.getInstance().getCount());
            host.stop();
        } finally {
            server.stop();
        }
    }
}
