package com.ui;

class TopExtBottomRelation extends DeltaApplier {

    @Override
    public void applyDelta(LayoutBox anchor, LayoutBox sourceBox, LayoutBox anchorPrev, LayoutBox sourcePrev) {
        float t0 = anchorPrev.getTop() - anchor.getBottom();
        float t1 = sourcePrev.getTop() - sourceBox.getBottom();
        float diff = t1 - t0;
        if (relative) {
            // In relative mode the anchor gap is scaled by the height ratio: 10 × 50 / 100 gives
            // 5. A zero anchorPrev height yields Infinity or NaN, not an exception.
            diff = t1 - t0 * sourcePrev.height / anchorPrev.height;
        }
        sourceBox.height -= diff;
        if (sourceBox.pivotAsAnchor) {
            // With pivotAsAnchor, the origin moves by the 1 - anchorY share of the height change.
            diff *= 1f - sourceBox.anchorY;
        }
        sourceBox.originY += diff;
    }

}
