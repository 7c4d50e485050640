package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the rating r that the hub app hands out and the last open day of each app, in
 * SharedPreferences. Creating it records today as this app's open day.
 */
public class OpenDayStore {
    private final SharedPreferences prefs;

    public OpenDayStore(Context context) {
        prefs = context.getSharedPreferences("coinbill_open_day", Context.MODE_PRIVATE);
        save(context.getPackageName(), new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /**
     * 1 until the hub has handed out a rating.
     */
    public float getRating() {
        return prefs.getFloat("r", 1.0f);
    }

    public void setRating(float r) {
        prefs.edit().putFloat("r", r).apply();
    }

    public String getOpenDay(String packageName) {
        return prefs.getString("day_" + packageName, "");
    }

    public void save(String packageName, String openDay) {
        prefs.edit().putString("day_" + packageName, openDay).apply();
    }
}
