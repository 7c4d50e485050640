/*
 * Reads a 24-bit color from the reader, replacing the 0xFFFFFF default.
 */
package com.ui;

class ColorComponent {
    int color = 0xFFFFFF;

    ColorComponent(DataReader reader) {
        this.color = reader.readInt24();
    }
}
