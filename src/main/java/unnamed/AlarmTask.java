package unnamed;

import android.app.PendingIntent;
import android.content.Context;

/**
 * A job that AlarmScheduler fires by an alarm broadcast: every period from its trigger time, or
 * each day at an hour (CLOCKING).
 */
public class AlarmTask {
    public enum Mode {
        PERIOD, CLOCKING
    }

    protected Context context;
    private String id;
    private String action;
    private long triggerTime;
    private long period;
    private Mode mode = Mode.PERIOD;
    private int hourOfDay = -1;
    private boolean cancelled;
    private PendingIntent pendingIntent;

    public AlarmTask(Context context) {
        this.context = context;
    }

    /** Runs when the alarm fires. */
    public void onTrigger() {
    }

    public void onCancel() {
    }

    /** A task that never ran is overdue: it runs once now. */
    void setupOverdue() {
        onTrigger();
    }

    void markKey(String key) {
        id = key;
    }

    void tag(String action) {
        this.action = action;
    }

    void setLastTime(long time) {
        triggerTime = time;
    }

    void addDelay(long delay) {
        period = delay;
    }

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public long getPeriod() {
        return period;
    }

    public Mode getMode() {
        return mode;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
