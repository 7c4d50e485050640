/*
 * Reads the x and then the y shake strength as floats.
 */
package com.ui;

class ShakeComponent {
    float strengthX = 0;
    float strengthY = 0;

    ShakeComponent(DataReader reader) {
        this.strengthX = reader.readFloat();
        this.strengthY = reader.readFloat();
    }
}
