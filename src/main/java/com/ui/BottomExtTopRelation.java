/*
 * Height-extend relation: first box's bottom minus second box's top edge.
 */
package com.ui;

class BottomExtTopRelation extends HeightExtendRelation {
    @Override
    public float difference(LayoutBox first, LayoutBox second) {
        return first.getBottom() - second.getTop();
    }
}
