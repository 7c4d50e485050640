/*
 * Keeps an in-memory Vector of unarchived task records on top of CoinBillDao. initInstance creates
 * the one instance, and getInstance returns null until then. Records come in through add, insert,
 * saveAll or addFromRecord. Each of these rejects duplicates through isRepeated before writing to
 * the DAO and posting to BillEvents. remove archives a record in the database and refills the
 * cache, which is loaded from the database only when it is empty and AdsManager reports ready, at
 * most 20 records per load.
 */
package unnamed;

import android.content.Context;

import com.lorrabex.coinbill.provider.CoinBillRecord;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class BillCache {
    /**
     * Volatile is what lets the double-checked locking in initInstance hand other threads a fully
     * built instance.
     */
    private static volatile BillCache instance;
    /**
     * Not capped at 20, because add and insert append without any limit.
     */
    private Vector<TaskRecord> cachedItems;
    private CoinBillDao dao;

    private BillCache(Context context) {
        this.cachedItems = new Vector();
        this.dao = CoinBillDao.getInstance(context);
        loadCache();
    }

    public static BillCache getInstance() {
        return instance;
    }

    private void loadCache() {
        // With 3 records cached, removing one leaves 2 and queries nothing, so a refill happens
        // only once the last cached record is gone.
        if (getCount() <= 0) {
            if (AdsManager.getInstance().isReady()) {
                List<TaskRecord> queryUnarchived = this.dao.queryUnarchived(20);
                if (queryUnarchived != null) {
                    for (TaskRecord nb : queryUnarchived) {
                        // A null entry stops the copy, so records after it are not cached.
                        if (nb == null) {
                            break;
                        }
                        this.cachedItems.add(nb);
                    }
                }
            }
        }
    }

    public static BillCache initInstance(Context context) {
        // The context is used only by the first call, and later calls ignore their argument.
        if (instance == null) {
            synchronized (BillCache.class) {
                if (instance == null) {
                    instance = new BillCache(context);
                }
            }
        }
        return instance;
    }

    public void remove(TaskRecord nb) {
        if (nb != null) {
            // The record leaves the cache and is archived by its dbId before loadCache runs, so a
            // refill cannot pick it up again.
            this.cachedItems.remove(nb);
            nb.markArchived();
            this.dao.archive(nb.dbId);
            loadCache();
        }
    }

    public TaskRecord add(TaskRecord nb) {
        if (nb == null) {
            return null;
        }
        if (isDuplicate(nb)) {
            Logger.warn(AdsManager.TAG, "不能重复入库：" + nb.toString());
            return null;
        }
        long insert = this.dao.insert(nb);
        // Records that start out archived are stored but never cached.
        if (AdsManager.getInstance().isReady() && !nb.isArchived()) {
            this.cachedItems.add(nb);
        }
        // Only a non-negative DAO result posts the event and reports the reward. Otherwise the
        // caller gets null.
        if (insert >= 0) {
            BillEvents.getInstance().post(nb);
            nb.reportReward();
            return nb;
        }
        return null;
    }

    public void removeAll(List<TaskRecord> list) {
        if (list != null && list.size() != 0) {
            for (TaskRecord remove : list) {
                remove(remove);
            }
        }
    }

    public int getCount() {
        return this.cachedItems.size();
    }

    public int saveAll(List<CoinBillRecord> list) {
        Logger.debug(AdsManager.TAG, "save2Db");
        int i = 0;
        if (list == null || list.size() == 0) {
            return 0;
        }
        for (CoinBillRecord insert : list) {
            // Duplicates and failed writes are not counted, so 5 records with 1 duplicate return
            // 4.
            if (insert(insert) != null) {
                i++;
            }
        }
        return i;
    }

    public Vector<TaskRecord> getRecent(int i) {
        Vector vector = new Vector();
        if (i < 0) {
            return vector;
        }
        List subList;
        // With 10 cached, i=3 copies the first 3 and i=15 copies all 10. The caller always gets a
        // new Vector, never a view of the cache.
        if (this.cachedItems.size() > i) {
            subList = this.cachedItems.subList(0, i);
        } else if (this.cachedItems.size() > 0) {
            subList = this.cachedItems;
        } else {
            return vector;
        }
        vector.addAll(subList);
        return vector;
    }

    /**
     * Unlike add, this reports no reward, and caches the record only once it is stored.
     */
    public TaskRecord insert(CoinBillRecord lc) {
        TaskRecord nb = new TaskRecord(lc);
        if (isDuplicate(nb)) {
            Logger.warn(AdsManager.TAG, "不能重复入库：" + nb.toString());
            return null;
        }
        Logger.debug(AdsManager.TAG, "insertData");
        if (this.dao.insert(nb) >= 0) {
            this.cachedItems.add(nb);
            BillEvents.getInstance().post(nb);
            return nb;
        }
        return null;
    }

    public TaskRecord addFromRecord(NotificationConfig gs) {
        if (gs == null) {
            return null;
        }
        TaskRecord add = add(new TaskRecord(AdsManager.getInstance().getContext(), gs));
        // The listener learns whether add stored the record, so a rejected duplicate reports
        // false.
        gs.notifyListener(add != null);
        return add;
    }

    public boolean isRepeated(String str, int i, String str2, long j) {
        NotificationConfig.RepeatMode fromValue = NotificationConfig.RepeatMode.fromValue(i);
        NotificationConfig.RepeatMode repeatMode = NotificationConfig.RepeatMode.NOT_REPEAT;
        List<TaskRecord> queryByPackageAndTime;
        if (fromValue == repeatMode) {
            // Under NOT_REPEAT, any stored record with the same package and task id counts,
            // whatever its time.
            queryByPackageAndTime = this.dao.queryByTaskTypeAndId(str, repeatMode.value, str2);
        } else if (fromValue == NotificationConfig.RepeatMode.NOT_REPEAT_DAY) {
            // Match records created on the same calendar day
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(j);
            int year = instance.get(1);
            // Calendar.MONTH is zero-based, so a March timestamp yields month 3 after the +1.
            int month = instance.get(2) + 1;
            int day = instance.get(5);
            queryByPackageAndTime = this.dao.queryByTaskAndDate(str, NotificationConfig.RepeatMode.NOT_REPEAT_DAY.value, str2, year, month, day);
        } else if (fromValue == NotificationConfig.RepeatMode.DEFAULT) {
            // DEFAULT matches on package name and the exact creation time.
            queryByPackageAndTime = this.dao.queryByPackageAndTime(str, j);
        } else {
            // Any other mode never counts as repeated.
            queryByPackageAndTime = null;
        }
        return queryByPackageAndTime != null && queryByPackageAndTime.size() > 0;
    }

    public boolean isDuplicate(TaskRecord nb) {
        return isRepeated(nb.packageName, nb.type, nb.taskId, nb.createTime);
    }
}
