/*
 * Tracks server time as an offset from the device clock, and formats and parses HTTP dates in GMT.
 * setServerTime records the offset, and currentServerMillis and nowHttpDate apply it. Until
 * setServerTime is called the offset is 0, so device time is used.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class HttpDateClock {

    // offset of the server time from the device time, in ms
    private static volatile long serverTimeOffset;

    private static DateFormat createFormat(){
        // Locale.US keeps day and month names in English whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        TimeZone tz = new SimpleTimeZone(0, "GMT");
        format.setTimeZone(tz);
        return format;
    }

    public static long currentServerMillis() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public static String formatHttpDate(Date date){
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return createFormat().format(date);
    }

    public static Date parseHttpDate(String date) throws ParseException{
        return createFormat().parse(date);
    }

    public static synchronized String nowHttpDate(){
        return formatHttpDate(new Date(HttpDateClock.currentServerMillis()));
    }

    public static synchronized void setServerTime(long serverTime) {
        // Example: a server time of 1,000,500 read when the device shows 1,000,000 stores an
        // offset of 500.
        HttpDateClock.serverTimeOffset = serverTime - System.currentTimeMillis();
    }

}
