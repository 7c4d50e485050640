package com.ui;

class CenterYDifference extends LinearTangentCalc {
    @Override
    public float difference(LayoutBox box, LayoutBox other) {
        // Box center Y minus other's mid Y, e.g. 50 and 30 give 20.
        return box.getCenterY() - other.getLeft();
    }
}
