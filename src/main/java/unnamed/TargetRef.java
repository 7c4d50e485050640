/*
 * A tracking event that points weakly at another one and parses nothing itself.
 */
package unnamed;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Holds a weak reference to another tracking event.
 *
 */
public class TargetRef extends TrackingEvent {
    WeakReference<TrackingEvent> targetRef;

    public void setTarget(TrackingEvent target) {
        if (null == target) {
            targetRef = null;
        } else {
            targetRef = new WeakReference<>(target);
        }
    }

    @Override
    public void parse(int trackType, JSONObject body) {}

    public TrackingEvent getTarget() {
        // Null when no target was set, when it was cleared with null, or when the target was
        // garbage-collected.
        return null == targetRef ? null : targetRef.get();
    }

    @Override
    public String toString() {
        // Prints the inherited params, or "null" when they are absent.
        return null != params ? params.toString() : "null";
    }
}
