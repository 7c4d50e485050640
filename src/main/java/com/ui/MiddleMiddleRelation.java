package com.ui;

/**
 * middle_middle: the owner's vertical middle follows the target's.
 */
class MiddleMiddleRelation extends VerticalRelation {
    @Override
    public float difference(LayoutBox target, LayoutBox owner) {
        return target.getCenterY() - owner.getCenterY();
    }
}
