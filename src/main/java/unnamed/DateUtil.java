/*
 * Static helpers that turn epoch milliseconds or a Date into text, using either a caller-supplied
 * DateFormat or a shared yyyy-MM-dd HH:mm:ss format.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

    /**
     * Built once at class load with the locale from LocaleProvider, and reused by every
     * formatDefault call.
     */
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LocaleProvider.getLocale());

    public static String formatMillis(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatNow(DateFormat format) {
        return formatMillis(System.currentTimeMillis(), format);
    }

    public static String formatDefault(Date date) {
        return formatDate(date, DEFAULT_FORMAT);
    }

    public static String formatDate(Date date, DateFormat format) {
        return format.format(date);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }
}
