/*
 * Measures the first box's left edge minus the second box's left edge.
 */
package com.ui;

class LeftLeftRelation extends HorizontalRelation {
    @Override
    public float difference(LayoutBox layoutBox1, LayoutBox layoutBox2) {
        return layoutBox1.getLeft() -  layoutBox2.getLeft();
    }
}
