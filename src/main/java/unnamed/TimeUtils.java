/*
 * Static helpers for epoch-second time values, local-day boundaries, duration and dollar text,
 * random percentage rolls, and parsing comma-separated integers. Cash amounts are treated as
 * ten-thousandths of a dollar. Every number format goes through formatNumber, which creates one
 * DecimalFormat per pattern on first use and reuses it from the shared formatCache map.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.LayoutUtils;
import com.bridaro.scratch.RewardTypes;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    static {
        Calendar calendar = Calendar.getInstance();
    }
    /**
     * Returns the epoch second of local midnight using ZONE_OFFSET only, so daylight saving is
     * ignored. Example at UTC+8, 1000 seconds past a UTC midnight: offset mod 86400 is 29800, so
     * the result is that UTC midnight minus 28800, which is local midnight. The *1000/1000 leaves
     * the value in seconds.
     */
    public static long startOfToday() {
        long secondsFromEpoch = System.currentTimeMillis() / 1000;
        long offset = secondsFromEpoch + zoneOffsetSeconds();
        return (secondsFromEpoch - (offset % 86400) ) * 1000 / 1000;
    }

    public static long startOfTomorrow() {
        // Adds a fixed 86400 seconds, so a 23- or 25-hour day is not accounted for.
        return startOfToday() + 86400;
    }

    public static int currentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static long zoneOffsetSeconds() {
        Calendar calendar = Calendar.getInstance();
        int offset = calendar.get(Calendar.ZONE_OFFSET);
        return offset / 1000;
    }

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static boolean rollPercent(int threshold) {
        // The ceiled value runs 1 to 10000 except when random returns exactly 0, so threshold is
        // in hundredths of a percent: 2500 succeeds about a quarter of the time.
        return Math.ceil(Math.random() * 10000) <= threshold;
    }

    public static int dayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static long newYorkNowSeconds() {
        TimeZone tz = TimeZone.getTimeZone("America/New_York");
        Calendar nyCalendar = Calendar.getInstance(tz);
        return nyCalendar.getTimeInMillis() / 1000;
    }

    public static String monthAbbrev() {
        // Takes the second space-separated token of Date.toString, which in Java's format is the
        // three-letter month, e.g. "Jan".
        return Calendar.getInstance().getTime().toString().split(" ")[1];
    }

    public static String formatAmount(long amount, int rewardType) {
        return RewardTypes.isCashReward(rewardType) ? formatUsdFine(amount) : formatInteger(amount) ;
    }

    public static String formatDate(long seconds, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(seconds*1000));
    }

    public static String formatUsdFine(long amount) {
        // Adds 0.00001 so values sitting just under a rounding boundary round up. Example: 12345
        // gives about 1.23451, shown as "$ 1.235".
        double dollar = amount * 1d * 0.0001 + 0.00001;
        LayoutUtils.log("转换美元 = ",amount,dollar);
        return "$ " + formatNumber("0.000", dollar);
    }

    public static String formatUsd(long amount) {
        double dollars = amount * 1d * 0.0001;
        // From one dollar up, no decimals are shown, so 12345 gives "$ 1"; below that, 500 gives
        // "$ 0.050".
        if (dollars >= 1) {
            return "$ " + formatNumber("0", dollars);
        }
        return "$ " + formatNumber("0.000", dollars);
    }

    public static String formatInteger(long amount) {
        return formatNumber(",###", amount);
    }


    // 向下取整到 50 的倍数，小于 50 时返回 50
    // eg: 60 -> 50
    public static long floorTo50(long number) {
        if (number < 50) return 50;
        return (number / 50) * 50;
    }

    // 向下取整到 100 的倍数，小于 100 时原样返回
    // eg: 160 -> 100
    public static long floorTo100(long number) {
        if (number < 100) return number;
        return (number / 100) * 100;
    }

    /**
     * Shows at most unitCount nonzero units, largest first, skipping zero units, and every unit
     * but seconds keeps a trailing space. Example: 90061 seconds with 2 units splits into 1 day, 1
     * hour, 1 minute and 1 second, giving "1d 1h ". An input of zero gives "0s".
     */
    public static String formatDuration(long seconds, int unitCount) {
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        String[] units = {"d", "h", "m", "s"};
        String result = "";
        int valueCount = 0;
        if (days > 0 && valueCount < unitCount) {
            result += (days + units[0] + " ");
            valueCount += 1;
        }
        if (hours > 0 && valueCount < unitCount) {
            result += (hours + units[1] + " ");
            valueCount += 1;
        }
        if (minutes > 0 && valueCount < unitCount) {
            result += (minutes + units[2] + " ");
            valueCount += 1;
        }
        if (seconds > 0 && valueCount < unitCount) {
            result += (seconds + units[3] + "");
            valueCount += 1;
        }
        if (valueCount == 0 && seconds == 0) {
            result += ("0" + units[3]);


        }
        return result;
    }

    public static String formatDateTime(long seconds) {
        return formatDate(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDefaultDuration(long seconds) {
        return formatDuration(seconds, 2);
    }

    public static ObjectMap<String, DecimalFormat> formatCache;

    public static String formatNumber(String pattern, double value) {
        if (formatCache == null) {
            formatCache = new ObjectMap<String, DecimalFormat>();
        }
        DecimalFormat format = formatCache.get(pattern);
        if (format == null) {
            format = new DecimalFormat(pattern);
            formatCache.put(pattern, format);
        }
        return format.format(value);
    }

    public static int epochDay() {
        // Counts days since the epoch in UTC, not local days.
        return MathUtils.floor(nowSeconds() / 86400);
    }

    /**
     * Splits on commas and sorts ascending, logging and skipping empty tokens. A token
     * Integer.valueOf rejects, including one with spaces, throws and is swallowed, so the numbers
     * added before it are returned unsorted.
     */
    public static Array<Integer> parseIntList(String config) {
        Array<Integer> result = new Array<>();
        if (config == null) {
            return result;
        }
        try {
            String[] numbers = config.split(",");
            for (String numberString : numbers) {
                if (numberString != null && numberString.length() > 0) {
                    result.add(Integer.valueOf(numberString));
                } else {
                    LayoutUtils.log("json Configuration error" + config);
                }
            }
            result.sort(new Comparator<Integer>() {
                @Override
                public int compare(Integer o, Integer t1) {
                    return o - t1;
                }
            });
        } catch (Exception e) {

        }
        return result;
    }
}
