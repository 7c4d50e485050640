/*
 * Plain holder for a rectangle's left, top, right and bottom floats.
 */
package com.ui;

class Rect {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
