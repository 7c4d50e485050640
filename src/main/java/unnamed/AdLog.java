/*
 * Wraps android.util.Log so that every call is dropped unless the "log" flag from ObbConfigReader
 * was true. Two-argument forms pass the tag and message straight through. Varargs forms treat the
 * first element as the tag and join the rest into the message. Both log overloads route to debug,
 * and the one-argument form uses "AdsAPI" as its tag.
 */
package unnamed;

import android.util.Log;

public class AdLog {
    /**
     * Read once when the class is initialised, so later changes to the config flag are not seen by
     * this class.
     */
    private static boolean enabled = ObbConfigReader.getBoolean("log");
    public static void warn(String tag, String msg){
        if (isEnabled()){
            Log.w(tag, msg);
        }
    }
    public static void info(String tag, String msg){
        if (isEnabled()){
            Log.i(tag, msg);
        }
    }

    /**
     * The array needs at least one element, which becomes the tag. The others are joined with no
     * separator, so info("Ad", "a", "b") logs "ab" under tag "Ad", and a single element logs an
     * empty message.
     */
    public static void info(String... message) {
        if (isEnabled()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 1; i < message.length; i++) {
                stringBuilder.append(message[i]);
            }
            Log.i(message[0], stringBuilder.toString());
        }

    }

    public static void error(String tag, String msg){
        if (isEnabled()){
            Log.e(tag, msg);
        }
    }

    public static void error(String... message) {
        if (isEnabled()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 1; i < message.length; i++) {
                stringBuilder.append(message[i]);
            }
            Log.e(message[0], stringBuilder.toString());
        }

    }

    /**
     * Android's Log is given a single space as the message, so only the tag carries information.
     */
    public static void debug(String tag) {
        if (isEnabled()) {
            Log.d(tag, " ");
        }

    }

    public static void debug(String tag, String msg){
        if (isEnabled()){
            Log.d(tag, msg);
        }
    }


    public static void error(String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            Log.e(tag, msg, tr);
        }
    }

    public static void error(String tag, Throwable tr) {
        if (isEnabled()) {
            Log.e(tag, " ", tr);
        }
    }

    public static void debug(String... message) {
        if (isEnabled()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 1; i < message.length; i++) {
                stringBuilder.append(message[i]);
            }
            Log.d(message[0], stringBuilder.toString());
        }

    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug("AdsAPI", msg);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void verbose(String tag, String msg) {
        if (isEnabled()) {
            Log.v(tag, msg);
        }
    }
}
