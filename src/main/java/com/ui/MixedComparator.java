package com.ui;

class MixedComparator extends HorizontalRelation {
    @Override
    public float difference(LayoutBox first, LayoutBox second) {
        // Signed gap from second's right edge to first's left edge.
        return first.getLeft() - second.getRight();
    }
}
