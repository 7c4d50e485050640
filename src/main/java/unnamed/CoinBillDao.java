/*
 * Stores and reads coin bill records (TaskRecord) in the DBTable4CoinBill table through the shared
 * database helper. insert writes one record inside a transaction and puts the new row id back into
 * the record. Each query method builds a WHERE clause with arguments and goes through queryBills,
 * which maps each row back to a TaskRecord, newest createTime first. archive marks one row, by id,
 * as archived, which drops it from queryUnarchived. One instance is shared, and it keeps the
 * package name of the first Context passed in.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币账单
 */
public class CoinBillDao extends BaseDao<TaskRecord> {
    /**
     * Set once from the first Context and used only by queryUnarchived; the other queries take
     * their own packageName argument, which shadows this field.
     */
    private String packageName;
    private static CoinBillDao instance;

    private CoinBillDao(Context context) {
        super(context);
        packageName = context.getPackageName();
    }

    /**
     * Double-checked creation: later calls return the first instance whatever Context they pass,
     * so the helper and packageName come from that first Context.
     */
    public static CoinBillDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CoinBillDao.class) {
                if (instance == null) {
                    instance = new CoinBillDao(context);
                }
            }
        }
        return instance;
    }


    /**
     * 插入
     *
     * @return 插入行的id，数据为空返回-1，插入失败返回-2
     */
    @Override
    public synchronized long insert(TaskRecord data) {
        // A null record gives -1. db.insert itself also returns -1 when the row cannot be
        // inserted, and that value is stored and returned unchanged.
        if (data == null) {
            return -1;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Everything from here to setTransactionSuccessful is one transaction, so an exception
            // before that call leaves nothing committed.
            db.beginTransaction();  //手动设置开始事务
            //操作数据库插入
            ContentValues values = new ContentValues();
            //put的第一个参数为列名，第二个为插入的值
            values.put("task_type", data.type);
            values.put("pid", data.pid);
            values.put("package_name", data.packageName);
            values.put("version_code", data.appVersion);
            values.put("version_name", data.appVersionName);
            values.put("task_id", data.taskId);
            values.put("task_name", data.taskName);
            values.put("task_index", data.taskIndex);
            values.put("name", data.name);
            values.put("number", data.number);
            values.put("r", data.r);
            values.put("archived", data.archived);
            values.put("createTime", data.createTime);
            values.put("create_year", data.year);
            values.put("create_month", data.month);
            values.put("create_day", data.day);
            values.put("ntp_time", data.ntpTime);
            values.put("user_source", data.userSource);
            values.put("user_id", data.userId);
            //调用insert插入数据，第一个参数为表名
            long insert = db.insert(getTableName(), null, values);
            db.setTransactionSuccessful(); //设置事务处理成功，不设置则自动回滚不提交
            // Writes the new row id back into the caller's record, so that record can later be
            // passed by id to archive.
            data.dbId = insert;
            Logger.debug(AdsManager.TAG, "插入"+insert+"："+data.toString());
            return insert;
        } catch (Exception e) {
            Logger.error(AdsManager.TAG, "插入失败:", e);
        } finally {
            // endTransaction commits if setTransactionSuccessful ran and rolls back otherwise.
            // Guarding with inTransaction skips the call when getWritableDatabase or
            // beginTransaction failed. The database is not closed here.
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();   //结束事务
                } catch (Exception e) {
                }
            }
        }
        // Reached only after an exception, because the success path returns inside the try.
        return -2;
    }

    @Override
    public String getTableName() {
        return "DBTable4CoinBill";
    }

    /**
     * 查询未归档数据
     */
    public List<TaskRecord> queryUnarchived(int limit) {
        //selection ：查询条件，写成“stu_id=?”即为条件查询的语句。
        //selectionArgs	：查询条件的参数String数组，替代selection参数中“？”的内容。selection： “username like ? or address like ?”
        String selection = "package_name = ? AND archived != ? ";
        // Rows with archived set to 1 are excluded, so unset or any other value counts as
        // unarchived. With limit 20, at most the 20 newest such rows come back.
        String[] selectionArgs = new String[]{packageName, String.valueOf(1)};
        return queryBills(selection, selectionArgs, "createTime DESC", limit);
    }

    /**
     * 根据任务类型和任务id查询
     */
    public List<TaskRecord> queryByTaskTypeAndId(String packageName, int type, String taskId) {
        //selection ：查询条件，写成“stu_id=?”即为条件查询的语句。
        //selectionArgs	：查询条件的参数String数组，替代selection参数中“？”的内容。selection： “username like ? or address like ?”
        String selection = "package_name = ? AND task_type = ? AND task_id = ? ";
        // Arguments are bound as strings; a null taskId becomes the literal text "null" through
        // concatenation rather than a null argument.
        String[] selectionArgs = new String[]{packageName, type + "", taskId + ""};
        return queryBills(selection, selectionArgs, "createTime DESC", 0);//0不用limit
    }

    /**
     * 根据任务类型、任务id和日期查询
     */
    public List<TaskRecord> queryByTaskAndDate(String packageName, int type, String taskId, int year, int month, int day) {
        //selection ：查询条件，写成“stu_id=?”即为条件查询的语句。
        //selectionArgs	：查询条件的参数String数组，替代selection参数中“？”的内容。selection： “username like ? or address like ?”
        String selection = "package_name = ? AND task_type = ? AND task_id = ? AND create_year = ? AND create_month = ? AND create_day = ?";
        String[] selectionArgs = new String[]{packageName, type + "", taskId + "", year + "", month + "", day + ""};
        return queryBills(selection, selectionArgs, "createTime DESC", 0);//0不用limit
    }

    /**
     * 根据应用和时间查询
     */
    public List<TaskRecord> queryByPackageAndTime(String packageName, long time) {
        //selection ：查询条件，写成“stu_id=?”即为条件查询的语句。
        //selectionArgs	：查询条件的参数String数组，替代selection参数中“？”的内容。selection： “username like ? or address like ?”
        String selection = "package_name = ? AND createTime = ? ";
        String[] selectionArgs = new String[]{packageName, time + ""};
        return queryBills(selection, selectionArgs, "createTime DESC", 0);//0不用limit
    }

    /**
     * 查询总账单
     */
    public List<TaskRecord> queryBills(String selection, String[] selectionArgs, String orderBy, int limit) {
        Cursor cursor = null;
        List<TaskRecord> list = new ArrayList<>();
        try {
            // A limit of zero or less uses the query overload without a LIMIT clause, so every
            // matching row is returned.
            if (limit > 0) {
                cursor = dbHelper.query(getTableName(), null, selection, selectionArgs,
                        null, null, orderBy, limit + "");
            } else {
                cursor = dbHelper.query(getTableName(), null, selection, selectionArgs,
                        null, null, orderBy);
            }
            // An empty result or a null cursor leaves the list empty instead of returning null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TaskRecord item = new TaskRecord();
                    // Columns are looked up by name on each row. The id is read with getInt, so
                    // dbId holds the int value of the row id.
                    item.dbId = cursor.getInt(cursor.getColumnIndex("id"));
                    item.type = cursor.getInt(cursor.getColumnIndex("task_type"));
                    item.pid = cursor.getInt(cursor.getColumnIndex("pid"));
                    item.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    item.appVersion = cursor.getInt(cursor.getColumnIndex("version_code"));
                    item.appVersionName = cursor.getString(cursor.getColumnIndex("version_name"));
                    item.taskId = cursor.getString(cursor.getColumnIndex("task_id"));
                    item.taskName = cursor.getString(cursor.getColumnIndex("task_name"));
                    item.taskIndex = cursor.getInt(cursor.getColumnIndex("task_index"));
                    item.name = cursor.getString(cursor.getColumnIndex("name"));
                    item.number = cursor.getLong(cursor.getColumnIndex("number"));
                    item.r = cursor.getFloat(cursor.getColumnIndex("r"));
                    item.archived = cursor.getInt(cursor.getColumnIndex("archived"));
                    item.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    item.year = cursor.getInt(cursor.getColumnIndex("create_year"));
                    item.month = cursor.getInt(cursor.getColumnIndex("create_month"));
                    item.day = cursor.getInt(cursor.getColumnIndex("create_day"));
                    item.ntpTime = cursor.getLong(cursor.getColumnIndex("ntp_time"));
                    item.userSource = cursor.getString(cursor.getColumnIndex("user_source"));
                    item.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On failure the rows mapped so far stay in the list and are still returned; the error
            // is logged only when logging is enabled.
            if (Logger.isEnabled()) Logger.error(AdsManager.TAG, "getValidData Exception!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 归档
     */
    synchronized boolean archive(long dbId) {
        ContentValues values = new ContentValues();
        //put的第一个参数为列名，第二个为插入的值
        values.put("archived", 1);
        //更新操作：
        //第一个参数表示：表名称
        //第二个参数ContentValues
        //第三个参数表示：条件字段名称
        //第四个参数表示：条件字段值
        int result = dbHelper.update(getTableName(), values, "id = ?", new String[]{dbId + ""});
        // Only the id is matched, with no package check. The result is true when at least one row
        // was updated and false when no row has that id.
        return result > 0;
    }
}
