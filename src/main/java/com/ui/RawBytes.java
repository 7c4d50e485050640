/*
 * Holds a byte array in a public field, with no other behavior.
 */
package com.ui;

class RawBytes {
    public byte[] bytes;
}
