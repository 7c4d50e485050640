/*
 * Callbacks for entering, leaving and updating a state, plus an activity check, each given a
 * pointer event.
 */
package com.ui;

public interface StateListener {

    void onEnter(PointerEvent event);

    void onExit(PointerEvent event);

    void onUpdate(PointerEvent event);

    boolean isActive(PointerEvent event);
}
