/*
 * Read accessors for an alarm's schedule values.
 */
package unnamed;

public interface TimeInfo {

    int getHourOfDay();

    int getRepeatCount();

    long getTriggerTime();

    long getInterval();

    int getRequestCode();

    long getStartTime();
}
