/*
 * Reads the x and then the y scale as floats, replacing the default of 1.
 */
package com.ui;

class ScaleComponent {
    float x = 1;
    float y = 1;

    ScaleComponent(DataReader reader) {
        this.x = reader.readFloat();
        this.y = reader.readFloat();
    }
}
