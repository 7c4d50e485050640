package com.ui;

/**
 * top_middle: the owner's top edge follows the target's vertical middle.
 */
class TopMiddleRelation extends VerticalRelation {
    @Override
    public float difference(LayoutBox target, LayoutBox owner) {
        return target.getCenterY() - owner.getBottom();
    }
}
