/*
 * Advances the reader past one string reference when constructed.
 */
package com.ui;

class HeaderReader {

    HeaderReader(DataReader dr) {
        String string = dr.readStringRef();
    }
}
