/*
 * Holds one touch's pointer and button ids, its active flag and its screen and local coordinates,
 * as plain fields with no logic beyond toString.
 */
package com.ui;

class TouchPoint {
    int pointer;
    int button;
    public boolean active = false;
    int screenX = 0;
    int screenY = 0;
    float x = 0;
    float y = 0;

    @Override
    public String toString() {
        // Leaves out pointer, button and active.
        return "screenX=" + this.screenX + ",screenY=" + this.screenY
            + ",x=" + this.x + ",y=" + this.y;
    }
}
