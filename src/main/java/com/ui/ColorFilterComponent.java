/*
 * Reads four floats and keeps none, so the reader only advances past them.
 */
package com.ui;

class ColorFilterComponent {
    ColorFilterComponent(DataReader reader) {
        reader.readFloat();
        reader.readFloat();
        reader.readFloat();
        reader.readFloat();
    }
}
