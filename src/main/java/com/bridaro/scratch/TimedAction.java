/*
 * Holds a named action's payload, JSON data and timer fields. cancel and markFinished set flags,
 * and finish(true) also jumps elapsed to duration.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.utils.JsonValue;

public class TimedAction {
    public String name;
    public Class targetClass;
    public String title;
    /**
     * Defaults to 10, and elapsed starts at 0.
     */
    public float duration = 10.0F;
    public float elapsed = 0.0F;
    public boolean finished = false;
    public boolean cancelled = false;
    public Object payload;
    public JsonValue jsonData;


    public void cancel() {
        this.cancelled = true;
    }

    public void markFinished() {
        this.finished = true;
    }

    /**
     * The cast is unchecked; the caller's expected type decides T.
     */
    public <T> T getPayload() {
        return (T) this.payload;
    }

    public void finish(boolean aboutOrId) {
        this.finished = true;
        if (aboutOrId) {
            this.elapsed = this.duration;
        }

    }
}
