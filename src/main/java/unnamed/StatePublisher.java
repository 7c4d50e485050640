/*
 * Keeps the latest JSON state and turns each post into a task on the shared TaskQueue. Event
 * reports, state updates and flushes all receive this publisher, so the tasks can read or replace
 * the stored JSON through fetch and consume. The post methods return once the task is queued.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import org.json.JSONObject;

public class StatePublisher implements StateRegistry.JsonSource {

    private final TaskQueue dispatcher;
    /**
     * The last value given to consume; it is null until consume is first called.
     */
    private JSONObject json;

    public StatePublisher(final TaskQueue dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    @VisibleForTesting
    public void consume(final JSONObject json) {
        this.json = json;
    }

    @Override
    @VisibleForTesting
    public JSONObject fetch() {
        return json;
    }

    public void postEvent(final JSONObject message, final HashSet<String> activeRules,
                          final long globalTime) {
        dispatcher.enqueue(new AdEventReportTask(this, activeRules, message, globalTime));
    }

    public void flush() {
        dispatcher.enqueue(new FlushTask(this));
    }

    public void postUpdate(final JSONObject rules, final HashSet<String> activeRules,
                           final long globalTime) {
        dispatcher.enqueue(new StateUpdateTask(this, activeRules, rules, globalTime));
    }
}
