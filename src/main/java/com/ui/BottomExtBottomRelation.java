/*
 * Height-extend relation whose difference is the offset between both boxes' tops.
 */
package com.ui;

class BottomExtBottomRelation extends HeightExtendRelation {
    @Override
    public float difference(LayoutBox first, LayoutBox second) {
        return first.getTop() - second.getTop();
    }
}
