/*
 * Holds one on/off flag, read from the stream when it is constructed.
 */
package com.ui;

class BoolFlag {
    boolean enabled = true;

    BoolFlag(DataReader dataReader) {
        this.enabled = dataReader.readFlag();
    }
}
