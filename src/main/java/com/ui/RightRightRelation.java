package com.ui;

/**
 * Measures the gap as a's right edge minus b's right edge.
 */
class RightRightRelation extends HorizontalRelation {

    @Override
    public float difference(LayoutBox a, LayoutBox b) {
        return a.getRight() - b.getRight();
    }
}
