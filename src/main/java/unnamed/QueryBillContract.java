/*
 * Acts as a content-provider route named "QueryBill", used on both sides of a check for task
 * records already stored in BillCache. On the caller side, queryList encodes each TaskRecord as a
 * RecordKey string and sends these as selection arguments, with the package name as the selection.
 * It asks the resolver at getUri for one column per record. On the provider side, query parses
 * each argument, echoes it back when BillCache reports it repeated or sends a blank otherwise, and
 * returns a single row. register must be called so that CoinBillProvider can route requests here.
 */
package unnamed;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.lorrabex.coinbill.provider.CoinBillProvider;
import com.lorrabex.coinbill.provider.QueryRoute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class QueryBillContract implements QueryRoute {

    private Uri uri;

    private QueryBillContract() {
    }

    /**
     * Adds a fresh instance to the provider's routes; instances come only from register and
     * create, since the constructor is private.
     */
    public static void register() {
        CoinBillProvider.registerRoute(new QueryBillContract());
    }

    static QueryBillContract create() {
        return new QueryBillContract();
    }

    @Override
    public String getPath() {
        return "QueryBill";
    }

    /**
     * Built once and then cached; the instance's hashCode, made non-negative, becomes the numeric
     * part of the URI.
     */
    public Uri getUri() {
        if (uri != null) {
            return uri;
        }
        uri = CoinBillProvider.buildUri(AdsManager.getInstance().getAuthority(), getPath(), Math.abs(hashCode()));
        return uri;
    }

    @Override
    public int getMatchCode() {
        // Derived from the path string alone, so every instance shares the same match code.
        return Math.abs(getPath().hashCode());
    }

    @Override
    public Cursor query(@NonNull CoinBillProvider provider, @NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        List<String> list = new ArrayList<>();
        // Without both a selection and arguments, the returned row is all blanks.
        if (selectionArgs != null && selection != null) {
            for (String item : selectionArgs) {
                RecordKey payload = RecordKey.parse(item);
                // Parsing stops at the first unreadable argument, and the remaining positions are
                // filled with blanks below.
                if (payload == null) {
                    break;
                }
                boolean isRepeated = BillCache.getInstance().isRepeated(selection, payload.type, payload.taskId, payload.createTime);
                Logger.info(AdsManager.TAG, "查库存在：" + (isRepeated ? "存在" : "不存在"));
                list.add(isRepeated ? item : "");
            }
        }
        Logger.info(AdsManager.TAG, "发送回去数据：", Arrays.toString(list.toArray()));
        MatrixCursor matrixCursor = new MatrixCursor(projection, projection.length);
        // Pads the list to one value per projected column; for example, 3 columns and 1 answer
        // give [answer, "", ""].
        while (list.size() < projection.length) {
            list.add("");
        }
        matrixCursor.addRow(list.toArray());
        return matrixCursor;
    }


    List<TaskRecord> queryList(List<TaskRecord> list) {
        Log.d(AdsManager.TAG, "查询入库情况:" + getUri());
        List<TaskRecord> result = new ArrayList<>();
        try {
            String[] columns = new String[list.size()];
            String[] dataes = new String[list.size()];
            String pName = "";
            // Encodes records in order and ends the loop after the first record whose package
            // differs from the first record's, so the selection names a single package.
            for (int i = 0; i < list.size(); i++) {
                dataes[i] = new RecordKey(list.get(i)).toString();
                columns[i] = "item" + i;
                if (TextUtils.isEmpty(pName) || TextUtils.equals(pName, list.get(i).packageName)) {
                    pName = list.get(i).packageName;
                } else {
                    break;
                }
            }
            Logger.info(AdsManager.TAG, "发送的数据：", Arrays.toString(dataes));
            Cursor cursor = AdsManager.getInstance().getContext().getContentResolver().query(getUri(), columns, pName, dataes, "");
            if (cursor != null && cursor.getCount() > 0) {
                List<String> objects = new ArrayList<>();
                // Only the first row is read, and each of its column values is compared with every
                // record's key.
                cursor.moveToNext();
                for (int i = 0; i < cursor.getColumnNames().length; i++) {
                    objects.add(cursor.getString(i));
                }
                cursor.close();
                Logger.info(AdsManager.TAG, "接收到数据：", Arrays.toString(objects.toArray()));
                for (String name : objects) {
                    for (TaskRecord k : list) {
                        RecordKey recordKey = new RecordKey(k);
                        boolean contains = recordKey.equals(name);
                        // A record is added once per matching value, so duplicates in the reply
                        // add it again.
                        if (contains) {
                            result.add(k);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new RuntimeException("queryList()Exception:" + e.getMessage()).printStackTrace();
        } finally {
            // Returning from finally yields whatever was collected, which is empty if an exception
            // occurred before the reply was read.
            return result;
        }
    }
}
