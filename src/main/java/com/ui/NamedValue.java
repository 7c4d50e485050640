/*
 * Reads a name string reference, then an int, in that order.
 */
package com.ui;

class NamedValue {
    String name;
    int value;

    NamedValue(DataReader dr) {
        this.name = dr.readStringRef();
        this.value = dr.readInt();
    }
}
