package com.ui;

/**
 * Pointer state. The listener hears only when over is cleared.
 */
public class PointerEvent {
    public int pointer;
    public SceneActor target = null;
    public int button = 0;
    public int count = 0;
    public int clickCount = 0;
    public float x = 0;
    public float y = 0;
    public float deltaX = 0;
    public float deltaY = 0;
    public int pointId = 0;
    public boolean valid = true;
    public boolean tracked = true;
    public boolean over = false;
    public boolean dragging = false;
    public boolean handled = false;
    public boolean cancelled = false;
    public boolean moved = false;
    public boolean doubleClick = false;
    public boolean scrolling = false;
    public boolean flinging = false;
    public boolean multiTouch = false;

    StateListener listener = null;

    public void setActive(boolean active) {
        // Nothing happens unless the state actually changes. The listener is told only when
        // deactivating clears over.
        if (this.valid != active) {
            this.valid = active;
            if (!active && this.over) {
                this.over = false;
                if (this.listener != null) {
                    this.listener.onUpdate(this);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "pointId=" + this.pointId + ", x=" + this.x + ", y=" + this.y
            + ", deltaX=" + this.deltaX + ", deltaY=" + this.deltaY;
    }

    public void release() {
        // Does nothing when the pointer is not over. Otherwise it notifies once.
        if (this.over) {
            this.over = false;
            if (this.listener != null) {
                this.listener.onUpdate(this);
            }
        }
    }
}
