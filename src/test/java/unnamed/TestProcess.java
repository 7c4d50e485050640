package unnamed;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application but keeps static fields: this drops the coin-bill
 * singletons so that the next provider start builds them for the new application, as a new
 * process would.
 */
final class TestProcess {
    static void restart() {
        try {
            clear(BillCache.class, "instance");
            clear(CoinBillDao.class, "instance");
            clear(DataSyncManager.class, "instance");
            Field helper = BaseDao.class.getDeclaredField("sharedHelper");
            helper.setAccessible(true);
            if (helper.get(null) != null) {
                ((BaseDao.DbHelper) helper.get(null)).close();
            }
            helper.set(null, null);
            Field initialized = AdsManager.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.set(AdsManager.getInstance(), false);
            Field store = AdsManager.class.getDeclaredField("openDayStore");
            store.setAccessible(true);
            store.set(AdsManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
