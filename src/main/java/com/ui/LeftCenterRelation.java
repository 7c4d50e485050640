package com.ui;

class LeftCenterRelation extends HorizontalRelation {
    @Override
    public float difference(LayoutBox box, LayoutBox other) {
        // Box center X minus other's left edge, e.g. 50 and 30 give 20.
        return box.getCenterX() - other.getLeft();
    }
}
