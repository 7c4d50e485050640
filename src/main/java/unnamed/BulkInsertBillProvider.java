/*
 * Moves TaskRecord batches to another app through a content provider route. submit stores the
 * batch, and doBulkInsert registers an observer on this instance's URI and bulk-inserts the
 * converted records. On the receiving side, bulkInsert saves them to BillCache and calls
 * notifyChange. The observer's onChange then queries the records back and reports either enqueue
 * or reportFailure to the TaskExecutor. pendingBills holds the batch between submit and that
 * callback, and both outcomes reset it to null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.lorrabex.coinbill.provider.BulkInsertRoute;
import com.lorrabex.coinbill.provider.CoinBillProvider;
import com.lorrabex.coinbill.provider.CoinBillRecord;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BulkInsertBillProvider implements BulkInsertRoute {

    /**
     * This is created only when a content URI exists at construction time, and its onChange runs
     * on the DataSyncManager work handler.
     */
    private ContentObserver observer;
    private Uri contentUri;

    /**
     * The batch currently being sent. It is read by onContentChanged and notifyFailure and is set
     * to null after success or failure.
     */
    private List<TaskRecord> pendingBills;

    private QueryBillContract productFinder;
    private AdsManager appConfig;
    private TaskExecutor listener;

    /**
     * This constructor is used by register(). It leaves listener, appConfig and observer unset.
     */
    BulkInsertBillProvider() {
    }

    public BulkInsertBillProvider(DataSyncManager manager, TaskExecutor executor) {
        listener = executor;
        appConfig = AdsManager.getInstance();
        if (getContentUri() != null) {
            observer = new ContentObserver(manager.getWorkHandler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    Logger.debug(AdsManager.TAG, "[onChange]");
                    onContentChanged(uri);
                }
            };
        }
        // Registration happens even when no observer was created, so this instance can still serve
        // incoming bulkInsert calls.
        CoinBillProvider.registerRoute(this);
    }

    /**
     * The observer is unregistered before it is re-registered, so each batch adds one
     * registration. A failure there is only printed, and the insert still goes ahead.
     */
    private void doBulkInsert() {
        Logger.debug(AdsManager.TAG, "[发送数据:" + pendingBills.size() + "条]");
        ContentValues[] contentValues = new ContentValues[pendingBills.size()];
        try {
            if (observer != null) {
                appConfig.getContext().getContentResolver().unregisterContentObserver(observer);
            }
            appConfig.getContext().getContentResolver().registerContentObserver(getContentUri(), false, observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < pendingBills.size(); i++) {
            TaskRecord bill = pendingBills.get(i);
            if (contentValues.length > i) {
                contentValues[i] = CoinBillRecord.fromRecord(bill).toContentValues();
            }
        }
        try {
            // Only an exception is reported here. Success is reported later, when onChange fires
            // for this URI.
            AdsManager.getInstance().getContext().getContentResolver().bulkInsert(getContentUri(), contentValues);
        } catch (Exception e) {
            notifyFailure(e);
        }
    }

    private void notifySuccess(List<TaskRecord> taskRecords) {
        Logger.debug(AdsManager.TAG, "[发送数据：成功]->");
        if (listener != null) {
            listener.enqueue(taskRecords);
        }
        pendingBills = null;
    }

    /**
     * Changes on other URIs are ignored. A null or empty query result counts as failure, so a
     * batch whose records cannot be read back is reported failed.
     */
    private void onContentChanged(Uri uri) {
        if (getContentUri().equals(uri)) {
            if (productFinder == null) {
                productFinder = QueryBillContract.create();
            }
            List<TaskRecord> taskRecords = productFinder.queryList(pendingBills);
            if (taskRecords != null && taskRecords.size() > 0) {
                notifySuccess(taskRecords);
            } else {
                notifyFailure(new RuntimeException("太阳产品查不到"));
            }
        }
    }

    private void notifyFailure(Exception e) {
        Logger.debug(AdsManager.TAG, "[发送数据：失败]->" + e.getMessage());
        if (listener != null) {
            listener.reportFailure(pendingBills, e.getMessage());
        }
        pendingBills = null;
    }

    public static void register() {
        CoinBillProvider.registerRoute(new BulkInsertBillProvider());
    }

    @Override
    public String getPath() {
        return "bulkInsertBill";
    }

    /**
     * The URI is built once and cached. It includes abs(hashCode()) of this instance, so separate
     * instances observe separate URIs. The method returns null whenever the product is not
     * installed.
     */
    public Uri getContentUri() {
        if (appConfig.isProductInstalled()) {
            if (contentUri != null) {
                return contentUri;
            }
            contentUri = CoinBillProvider.buildUri(appConfig.getAuthority(), getPath(), Math.abs(this.hashCode()));
            return contentUri;
        }
        return null;
    }

    @Override
    public int getMatchCode() {
        // Derived from the fixed path only, so every instance has the same match code.
        return Math.abs(getPath().hashCode());
    }

    /**
     * This is the receiving side. Values that convert to null are skipped, but the return value is
     * always the input count. For example, 3 values with 1 unconvertible save 2 records and return
     * 3, and a disabled provider saves nothing and still returns 3. notifyChange on the incoming
     * URI is what triggers the sender's observer.
     */
    @Override
    public int bulkInsert(@NonNull CoinBillProvider provider, @NonNull Uri uri, @NonNull ContentValues[] contentValues) {
        Logger.debug(AdsManager.TAG, "onBulkInsert11:" + uri);
        if (AdsManager.getInstance().isProviderEnabled()) {
            Logger.debug(AdsManager.TAG, "onBulkInsert11:" + uri);
            List list = new ArrayList<>();
            for (ContentValues cv : contentValues) {
                CoinBillRecord coinBillRecord = CoinBillRecord.fromValues(cv);
                if (coinBillRecord != null) {
                    list.add(coinBillRecord);
                }
            }
            Logger.debug(AdsManager.TAG, "转换数据后，准备插入数据" + list.size());
            BillCache.getInstance().saveAll(list);
            provider.getContext().getContentResolver().notifyChange(uri, null);
        } else {
            Logger.debug(AdsManager.TAG, "非太阳产品拒绝接收数据");
        }
        return contentValues.length;
    }

    /**
     * pendingBills is assigned before the size check, so an empty list is reported back to
     * reportFailure itself. When the URI is null, no assignment happens first.
     */
    public void submit(List<TaskRecord> taskRecords) {
        Logger.debug(AdsManager.TAG, "[doProvider]");
        RuntimeException e = null;
        if (getContentUri() == null) {
            e = new RuntimeException("this app cannot send data");
        } else {
            pendingBills = taskRecords;
            if (taskRecords.size() == 0) {
                e = new RuntimeException("list size == 0");
            } else {
                doBulkInsert();
                return;
            }
        }
        notifyFailure(e);
    }
}
