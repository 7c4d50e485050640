/*
 * Horizontal relation: first box's left edge minus second box's right edge.
 */
package com.ui;

class RightLeftRelation extends HorizontalRelation {
    @Override
    public float difference(LayoutBox first, LayoutBox second) {
        return first.getLeft() - second.getRight();
    }
}
