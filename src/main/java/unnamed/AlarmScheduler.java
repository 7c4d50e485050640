/*
 * Runs one-shot and repeating alarms through the system AlarmManager, using a singleton that maps
 * each task id to its task and to a broadcast receiver registered for the task's action. schedule
 * registers that receiver once per id, then arms an RTC_WAKEUP alarm whose broadcast carries the
 * id as an extra. When the broadcast arrives, the receiver looks the task up, fires it, works out
 * the next trigger time and calls schedule again. cancelByKey removes the entry, marks the task
 * cancelled, disarms the alarm and unregisters the receiver, so a late broadcast for that id finds
 * nothing and is dropped.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

public class AlarmScheduler {

    private AlarmManager alarmManager;
    /**
     * Keyed by task id and read both by callers of schedule and cancel and by receiver callbacks.
     */
    private ConcurrentHashMap<String, TaskEntry> tasks;
    private Context context;

    /**
     * Name of the intent extra that carries the task id from schedule to the receiver.
     */
    private static final String EXTRA_KEY = "wQTqN";

    private static AlarmScheduler instance;

    /**
     * The first call fixes the Context for the rest of the process, and later calls ignore their
     * argument. If that first context is null, every field stays null and schedule returns at
     * once.
     */
    public static synchronized AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler(context);
        }
        return instance;
    }

    private AlarmScheduler(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        tasks = new ConcurrentHashMap<>();
    }


    public void cancel(AlarmTask task) {
        if (task != null) {
            cancelByKey(task.getId());
        }
    }

    public void cancelByKey(String key) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        if(tasks != null) {
            TaskEntry entry;
            // The same lock guards the containsKey/put pair in schedule, so a removal cannot fall
            // between those two steps.
            synchronized (tasks) {
                entry = tasks.remove(key);
            }

            if(entry != null) {
                AlarmTask task = entry.task;
                if(task != null) {
                    // The receiver checks isCancelled before firing, so a broadcast that is
                    // already queued for this task is ignored once this flag is set.
                    task.setCancelled(true);
                    PendingIntent pendingIntent = task.getPendingIntent();
                    if(pendingIntent != null && alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                    }
                    task.onCancel();
                }
                if(entry.receiver != null) {
                    // The receiver was registered on this same scheduler context in createEntry,
                    // so it is unregistered from that context.
                    context.unregisterReceiver(entry.receiver);
                }
            }
        }
    }

    public void schedule(AlarmTask task) {
        if(context == null || alarmManager == null || task == null || TextUtils.isEmpty(task.getAction())) {
            return;
        }
        if(tasks == null) {
            return;
        }
        synchronized (tasks) {
            // Only the first schedule call for an id creates an entry and a receiver. A reschedule
            // from inside the receiver reuses it, and a later task with the same id does not
            // replace the stored one.
            if(!tasks.containsKey(task.getId())) {
                tasks.put(task.getId(), createEntry(task, context));
            }
        }
        Intent intent = new Intent(task.getAction());
        intent.putExtra(EXTRA_KEY, task.getId());
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent for the same
        // action is reused with its extras updated. Passing it to set again then replaces the
        // earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        task.setPendingIntent(pendingIntent);
        long startTime = task.getTriggerTime();
        try {
            // If set throws SecurityException, the stack trace is printed and the entry stays in
            // the map with no alarm armed.
            alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
        } catch(SecurityException e) {
            e.printStackTrace();
        }
    }

    private TaskEntry createEntry(final AlarmTask task, Context context) {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both the action and the id extra must be non-empty; broadcasts without them are
                // ignored.
                String key = intent.getStringExtra(EXTRA_KEY);
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(action)) {
                    return;
                }
                if (tasks == null) {
                    return;
                }

                TaskEntry entry;
                synchronized (tasks) {
                    entry = tasks.get(key);
                }

                if(entry == null) {
                    return;
                }
                AlarmTask alarmTask = entry.task;
                if(alarmTask == null) {
                    return;
                }
                if(alarmTask.isCancelled()) {
                    return;
                }

                // This handle period alarm message.
                if (alarmTask.getMode() == AlarmTask.Mode.PERIOD) {
                    // For PERIOD tasks the next time counts from when the broadcast is handled,
                    // not from the previous trigger. For example, a 60000 ms period handled at
                    // 10:00:05 is next armed for 10:01:05. A period of zero or less fires once and
                    // then cancels.
                    alarmTask.onTrigger();
                    if (alarmTask.getPeriod() > 0) {
                        // Schedule alarm time for next period.
                        long nextTime = System.currentTimeMillis() + alarmTask.getPeriod();
                        alarmTask.setTriggerTime(nextTime);
                        schedule(alarmTask);
                    } else {
                        // close task if period time less than or equal to zero.
                        cancel(alarmTask);
                    }
                } else if(alarmTask.getMode() == AlarmTask.Mode.CLOCKING) {
                    // This handle specific hour of day alarm message.
                    Calendar c = Calendar.getInstance();
                    // For CLOCKING tasks there are three cases; hour 8 is used as the example. At
                    // 08:05 the task fires, because it is inside the 10-minute window, and is
                    // re-armed for tomorrow 08:00. At 06:30 it adds 2 hours, giving 08:30, and the
                    // minutes are then zeroed. At 08:15 it does not fire and is armed for tomorrow
                    // 08:00.
                    int hour = alarmTask.getHourOfDay();

                    // Time of now. Use minute is in case of two times trigger within one hour.
                    int now = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);

                    if(hour >= 0) {
                        // The 10-minute window makes the alarm fire only near the top of the
                        // target hour, so a broadcast that arrives late in that hour only re-arms
                        // the task.
                        if(now == hour && minute < 10) {
                            alarmTask.onTrigger();
                            // When alarm time is previous next day, should add a day.
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            c.set(Calendar.HOUR_OF_DAY, hour);
                        } else if(now < hour) {
                            // Current hour day of the day is previous time, only add offset.
                            c.add(Calendar.HOUR_OF_DAY, hour - now);
                        } else {
                            // Current hour day of the day is after time. Add a day and trigger
                            // next day first hour day.
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            c.set(Calendar.HOUR_OF_DAY, hour);
                        }

                        // Only minutes and seconds are zeroed; milliseconds keep the current
                        // value.
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        // Schedule alarm time for next period.
                        long nextTime = c.getTimeInMillis();
                        alarmTask.setTriggerTime(nextTime);
                        schedule(alarmTask);
                    } else {
                        // close task if the hour is negative.
                        cancel(alarmTask);
                    }

                }
            }
        };
        // The filter matches only this task's action, so each task gets its own receiver.
        context.registerReceiver(broadcastReceiver, new IntentFilter(task.getAction()));
        return new TaskEntry(task, broadcastReceiver);
    }

    /**
     * Pairs a task with the receiver registered for it, so that cancelByKey can unregister that
     * receiver.
     */
    private class TaskEntry {
        AlarmTask task;
        BroadcastReceiver receiver;

        private TaskEntry(AlarmTask task, BroadcastReceiver receiver) {
            this.task = task;
            this.receiver = receiver;
        }
    }
}
