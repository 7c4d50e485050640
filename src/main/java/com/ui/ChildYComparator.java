package com.ui;

class ChildYComparator extends LinearTangentCalc {

    @Override
    public float difference(LayoutBox a, LayoutBox b) {
        return a.getRight() - b.getRight();
    }
}
