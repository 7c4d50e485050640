/*
 * report() returns without using the event it is given.
 */
package unnamed;

public final class ReportHelper {

    public static void report(EventBuilder reportEvent) {

    }
}
