/*
 * Eagerly created singleton holding one Context. setContext keeps the application context of its
 * argument, not the argument itself; null clears it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 应用上下文，管理全局context引用
 */
public class AppContext2 {

    @SuppressLint("StaticFieldLeak")
    private static AppContext2 instance = new AppContext2();
    private Context context;

    private AppContext2() {

    }

    public static AppContext2 getInstance() {

        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
