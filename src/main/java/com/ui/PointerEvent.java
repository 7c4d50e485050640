package com.ui;

/**
 * Pointer state. The listener hears only when down is cleared.
 */
public class PointerEvent {
    public int pointer;
    public SceneActor actor = null;
    public int button = 0;
    public int sortKey = 0;
    public int depth = 0;
    public float x = 0;
    public float y = 0;
    public float deltaX = 0;
    public float deltaY = 0;
    public int sortedIndex = 0;
    public boolean enabled = true;
    public boolean propagate = true;
    public boolean down = false;
    public boolean passThrough = false;
    public boolean exclusive = false;
    public boolean removed = false;
    public boolean changed = false;
    public boolean chained = false;
    public boolean newDepth = false;
    public boolean ignoreCount = false;
    public boolean synced = false;
    public boolean needsUpdate = false;

    StateListener listener = null;

    public void setActive(boolean active) {
        // Nothing happens unless the state actually changes. The listener is told only when
        // deactivating clears down.
        if (this.enabled != active) {
            this.enabled = active;
            if (!active && this.down) {
                this.down = false;
                if (this.listener != null) {
                    this.listener.onUpdate(this);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "sortedIndex=" + this.sortedIndex + ", x=" + this.x + ", y=" + this.y
            + ", deltaX=" + this.deltaX + ", deltaY=" + this.deltaY;
    }

    public void release() {
        // Does nothing when the pointer is not down. Otherwise it notifies once.
        if (this.down) {
            this.down = false;
            if (this.listener != null) {
                this.listener.onUpdate(this);
            }
        }
    }
}
