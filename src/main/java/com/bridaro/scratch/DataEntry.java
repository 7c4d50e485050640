package com.bridaro.scratch;

import com.badlogic.gdx.utils.JsonValue;

/**
 * One saved data type of GameDataManager: its preference key (title), the loaded object and its
 * save timer. finish(true) marks it for saving once duration has passed in update().
 */
public class DataEntry {
    public String title;
    public String name;
    public Class targetClass;
    public Object payload;
    public JsonValue jsonData;
    public float duration;
    public float elapsed;
    public boolean finished;
    public boolean cancelled;

    public <T> T getPayload() {
        return (T) payload;
    }

    public void finish(boolean finished) {
        this.finished = finished;
    }

    /**
     * Drops the loaded object and any pending save; the next load reads it again.
     */
    public void reset() {
        payload = null;
        jsonData = null;
        finished = false;
        elapsed = 0;
    }
}
