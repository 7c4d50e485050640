package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The numeric user id of this install: made from the time of the first call, then kept.
 */
public class UserIdHelper {

    public static int getUserId(Context context, long timeMillis) {
        SharedPreferences prefs = context.getSharedPreferences("user_id_helper", Context.MODE_PRIVATE);
        int id = prefs.getInt("user_id", 0);
        if (id == 0) {
            id = (int) (timeMillis / 1000L);
            prefs.edit().putInt("user_id", id).apply();
        }
        return id;
    }
}
