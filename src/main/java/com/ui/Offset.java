/*
 * Reads an offset: two flags are skipped, then the x and y floats are read.
 */
package com.ui;

class Offset {
    float offsetX = 0.0F;
    float offsetY = 0.0F;

    Offset(DataReader dataReader) {
        dataReader.readFlag();
        dataReader.readFlag();
        this.offsetX = dataReader.readFloat();
        this.offsetY = dataReader.readFloat();
    }
}
