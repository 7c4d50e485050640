/*
 * Measures the first box's right edge minus the second box's right edge.
 */
package com.ui;

class RightExtRightRelation extends WidthExtendRelation {

    @Override
    public float difference(LayoutBox layoutBox1, LayoutBox layoutBox2) {
        return layoutBox1.getRight() - layoutBox2.getRight();
    }
}
