/*
 * Tracks app foreground and background from activity callbacks by counting started tracked
 * activities. A resume that follows a zero count sends "app_show", resumes the 511 "app_timer",
 * cancels listener task 657 and marks the session foreground; "app_resumed" is also sent when the
 * gap since going to background reaches the configured interval or crosses a day. When the last
 * activity stops, the timer pauses, task 657 is scheduled with this tracker, and the background
 * time is recorded; onTimeout flushes the timer.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class AppLifecycleTracker extends ScreenStateWatcher {
    /**
     * Counts started tracked activities, leaving out configuration-change restarts; a negative
     * value is reset to 0 on the next start.
     */
    private int startedActivities = 0;
    /**
     * 是否跳过下一次启动，在配置变更的时候发生
     */
    private boolean skipNextStart = false;
    private boolean adShowPending = false;
    private boolean shownInForeground = false;
    private long lastBackgroundTime = 0;
    private ActivityFilter activityFilter;
    private int resumeIntervalMs = -1;

    public AppLifecycleTracker(TrackerHost trackerHost, LynkListener iLynkListener) {
        super(trackerHost, iLynkListener);
    }

    private ActivityFilter getActivityFilter() {
        if (activityFilter == null) {
            // The filter comes from config and is cached; without one, the fallback tracks every
            // activity and reports no creates.
            activityFilter = host.getConfig().getActivityFilter();
        }
        if (activityFilter == null) {
            activityFilter = new ActivityFilter() {
                @Override
                public boolean shouldReportCreate(Activity activity) {
                    return false;
                }

                @Override
                public boolean shouldTrack(Activity activity) {
                    return true;
                }
            };
        }
        return activityFilter;
    }

    private AppTimer getAppTimer() {
        AppTimer timer = host.findTimer(511, "app_timer");
        if (timer == null) {
            timer = host.createTimer(511, "app_timer");
        }
        return timer;
    }

    private int getResumeIntervalMs() {
        // -1 means not read yet. The "app_resumed" setting is in seconds, negatives are clamped to
        // 0, so the default 30 gives 30000 ms.
        if (resumeIntervalMs >= 0) {
            return resumeIntervalMs;
        }
        resumeIntervalMs = Math.max(0, host.getConfig().getSettings().getInt(
                "app_resumed", 30)) * 1000;
        return resumeIntervalMs;
    }

    @Override
    public void onTimeout() {
        getAppTimer().flush();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (getActivityFilter().shouldReportCreate(activity)) {
            host.createEvent(511, "app_create").send();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isTrackedActivity(activity)) {
            return;
        }
        if (startedActivities == 0 || !shownInForeground) {
            adShowPending = true;
        }
        // On a configuration change the stop left the count unchanged and set this flag, so the
        // matching start is skipped too; the count stays the same.
        if (skipNextStart) {
            skipNextStart = false;
            return;
        }
        if (startedActivities < 0) {
            startedActivities = 0;
        }
        startedActivities += 1;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isTrackedActivity(activity)) {
            // A resume with the screen off leaves adShowPending set, so a later resume with the
            // screen on can still send "app_show".
            if (adShowPending && isScreenOn(activity)) {
                shownInForeground = true;
                getAppTimer().resume();
                listener.cancel(657);
                host.getSession().onForeground();
                host.newEvent("app_show").send();
                // Whole days since the epoch in UTC. With lastBackgroundTime still 0 the day
                // numbers differ, so the first show also sends "app_resumed".
                long lastActiveDays = lastBackgroundTime / 86400000L;
                long currentDays = System.currentTimeMillis() / 86400000L;
                // 超过间隔或跨天都算一次恢复
                if (Math.abs(System.currentTimeMillis() - lastBackgroundTime) >= getResumeIntervalMs()
                        || lastActiveDays != currentDays) {
                    host.newEvent("app_resumed").send();
                }
            }
            if (shownInForeground) {
                adShowPending = false;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!isTrackedActivity(activity)) {
            return;
        }
        // A configuration-change stop does not lower the count, so a rotating activity does not
        // look like going to background.
        if (activity.isChangingConfigurations()) {
            skipNextStart = true;
        } else {
            startedActivities -= 1;
            // Background work runs only on the step down to exactly zero.
            if (startedActivities == 0) {
                shownInForeground = false;
                getAppTimer().pause();
                listener.schedule(657, this);
                host.getSession().onBackground();
                lastBackgroundTime = System.currentTimeMillis();
            }
        }
    }

    boolean isTrackedActivity(Activity activity) {
        return getActivityFilter().shouldTrack(activity);
    }
}
