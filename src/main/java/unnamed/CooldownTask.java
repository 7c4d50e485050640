/*
 * Schedules this alarm task once a cooldown, counted from a time stored under timeKey, has passed.
 * The stored time is read here but never written.
 */
package unnamed;

import android.content.Context;

public abstract class CooldownTask extends AlarmTask {

    PreferenceStore store;

    public CooldownTask(Context context, PreferenceStore preferenceStore) {
        super(context);
        this.store = preferenceStore;
    }

    public void applyCooldown(String tag, long delay, String timeKey, String extra) {
        AlarmScheduler schedule = AlarmScheduler.getInstance(context);
        markKey(tag);
        long currentTime = System.currentTimeMillis();
        long lastTime = store.getLong(timeKey, 0L);
        // With no stored time, this calls setupOverdue and fires delay milliseconds from now.
        if (lastTime == 0) {
            setupOverdue();
            currentTime += delay;
        } else {
            // Otherwise the task fires at the later of lastTime + delay and now. With now 10,000
            // and delay 5,000, a stored 4,000 gives 9,000, so it fires at 10,000; a stored 8,000
            // fires at 13,000.
            long next = lastTime + delay;
            if (next >= currentTime) {
                if (next > currentTime) {
                    currentTime = next;
                }
            }
        }

        this.setLastTime(currentTime);
        this.addDelay(delay);
        tag(extra);
        schedule.schedule(this);
    }

}
