package com.ui;

class TouchPoint {
    int pointer;
    int tapCount;
    public boolean handled = false;
    int screenX = 0;
    int screenY = 0;
    float stageX = 0;
    float stageY = 0;

    @Override
    public String toString() {
        // Leaves out pointer, tapCount and handled.
        return "screenX=" + this.screenX + ",screenY=" + this.screenY
            + ",stageX=" + this.stageX + ",stageY=" + this.stageY;
    }
}
