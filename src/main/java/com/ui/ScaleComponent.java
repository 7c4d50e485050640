package com.ui;

class ScaleComponent {
    float scaleX = 1;
    float scaleY = 1;

    /**
     * The defaults are always replaced. X is read before Y.
     */
    ScaleComponent(DataReader reader) {
        this.scaleX = reader.readFloat();
        this.scaleY = reader.readFloat();
    }
}
