package com.ui;

/**
 * Moves the source's left edge by the change in span from its left edge to the target's right
 * edge, taking the same amount off width; in relative mode the old span is first scaled by the
 * target's width ratio.
 */
class ExtendRightRelation extends DeltaApplier {
    @Override
    public void applyDelta(LayoutBox from, LayoutBox sourceState, LayoutBox to, LayoutBox parentState) {
        float oldSpan = to.getRight() - from.getLeft();
        float newSpan = parentState.getRight() - sourceState.getLeft();
        float delta = newSpan - oldSpan;
        if (this.relative) {
            delta = newSpan - oldSpan * parentState.width / to.width;
        }

        sourceState.width -= delta;
        sourceState.originX += sourceState.pivotAsAnchor ? delta * (1.0F - sourceState.anchorX) : delta;
    }
}
