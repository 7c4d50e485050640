/*
 * A vertical relation whose difference is the target's bottom minus the bound box's top.
 */
package com.ui;

class BottomTopRelation extends VerticalRelation {
    @Override
    public float difference(LayoutBox targetFrame, LayoutBox boundFrame) {
        return targetFrame.getBottom() - boundFrame.getTop();
    }
}
