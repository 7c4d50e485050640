/*
 * Event that measures elapsed time with a lazily created StopWatch and, when sent, stores that
 * duration plus, if enabled, optional process, activity and lifetime fields before queuing itself
 * with ReportManager in one of several send modes. Activity callbacks match by the activity's hash
 * code: pause stops the timer and resume sends the event, both only when enabled is true. The
 * static record methods and startTracking send only when enabled is false.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class TimedEvent extends ReportEventBase<TimedEvent> {

    private int activityHash;

    private boolean trackActivity;
    private boolean trackProcess;
    private boolean trackLifeTime;

    private long startTime;
    private long lastTime;

    private String processName;
    private String activityName;
    private String canonicalName;

    private boolean enabled;

    private StopWatch timer;

    private TimeUnit timeUnit;

    /**
     * Creates the StopWatch on first use with the current timeUnit; a later change to timeUnit
     * does not affect a timer already created.
     */
    private StopWatch getTimer() {
        if (null == timer) {
            timer = new StopWatch(timeUnit);
        }
        return timer;
    }

    private void stopTimer() {
        getTimer().stop();
    }

    public static void recordNow(TimedEvent event) {
        // Returns without sending when enabled is true; otherwise stamps lastTime and queues in
        // now mode.
        if (event.enabled) {
            return;
        }
        event.lastTime = System.currentTimeMillis();
        event.sendEvent(SendMode.now);
    }

    public static void recordLazy(TimedEvent event) {
        if (event.enabled) {
            return;
        }
        event.lastTime = System.currentTimeMillis();
        event.sendEvent(SendMode.lazy);
    }

    public static void recordCommon(TimedEvent event) {
        if (event.enabled) {
            return;
        }
        event.lastTime = System.currentTimeMillis();
        event.sendEvent(SendMode.common);
    }

    /**
     * Every field is stored only if shouldSend passes, and is written before reset and the queuing
     * call.
     */
    private void sendEvent(SendMode sendMode) {
        if (shouldSend()) {
            super.put("event_duration", getDuration());
            if (enabled) {
                if (trackProcess) {
                    super.put("process_name", processName);
                }
                if (trackActivity) {
                    super.put("activity_name", activityName);
                    super.put("canonical_name", canonicalName);
                }
                if (trackLifeTime) {
                    // Example: a startTime of 1000 and a lastTime of 4500 store 3500.
                    super.put("activity_life_time", (lastTime - startTime));
                }
            }
            reset();
            // A null mode, used by the activity callbacks and startTracking, queues through
            // addEvent; a mode matching none of the branches queues nothing.
            if (null == sendMode) {
                ReportManager.getInstance().addEvent(this);
            } else if (SendMode.common == sendMode) {
                ReportManager.getInstance().addCommonEvent(this);
            } else if (SendMode.now == sendMode) {
                ReportManager.getInstance().addNowEvent(this);
            } else if (SendMode.lazy == sendMode) {
                ReportManager.getInstance().addLazyEvent(this);
            }
        }

        // These run even when shouldSend is false, so the event is released to EventFactory and
        // flagged sent either way.
        EventFactory.getInstance().release(this);
        super.setSent(true);
    }

    public long getDuration() {
        return getTimer().elapsed();
    }

    public void onActivityPaused(Activity activity) {
        if (matchesActivity(activity.hashCode())) {
            if (enabled) {
                stopTimer();
            }
        }
    }

    public void onActivityResumed(Activity activity) {
        if (matchesActivity(activity.hashCode())) {
            if (enabled) {
                lastTime = System.currentTimeMillis();
                sendEvent(null);
            }
        }
    }

    public boolean matchesActivity(int activityHash) {
        return this.activityHash == activityHash;
    }

	public void startTracking() {
		if (!enabled) {
			lastTime = System.currentTimeMillis();
			sendEvent(null);
		}
	}

    protected TimedEvent() {
        super(0, null);
    }
}
