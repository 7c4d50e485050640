package com.ui;

class ChildYComparator extends HorizontalRelation {

    @Override
    public float difference(LayoutBox a, LayoutBox b) {
        return a.getRight() - b.getRight();
    }
}
