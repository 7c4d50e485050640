/*
 * Advances the reader past one string reference and then one float.
 */
package com.ui;

class SkipHelper {
    SkipHelper(DataReader dr) {
        String string = dr.readStringRef();
        float single = dr.readFloat();
    }
}
