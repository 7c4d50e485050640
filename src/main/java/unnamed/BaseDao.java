package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A table of the coin-bill database; one database helper is shared by every DAO of the process.
 */
public abstract class BaseDao<T> {
    private static DbHelper sharedHelper;

    protected final DbHelper dbHelper;

    protected BaseDao(Context context) {
        synchronized (BaseDao.class) {
            if (sharedHelper == null) {
                sharedHelper = new DbHelper(context.getApplicationContext());
            }
            dbHelper = sharedHelper;
        }
    }

    public abstract long insert(T data);

    public abstract String getTableName();

    /**
     * The coin-bill database and its table DBTable4CoinBill.
     */
    protected static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "coinbill.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS DBTable4CoinBill (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " task_type INTEGER, pid INTEGER, package_name TEXT, version_code INTEGER, version_name TEXT,"
                    + " task_id TEXT, task_name TEXT, task_index INTEGER, name TEXT, number INTEGER, r REAL,"
                    + " archived INTEGER DEFAULT 0, createTime INTEGER, create_year INTEGER, create_month INTEGER,"
                    + " create_day INTEGER, ntp_time INTEGER, user_source TEXT, user_id TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy) {
            return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy, String limit) {
            return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }

        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        }
    }
}
