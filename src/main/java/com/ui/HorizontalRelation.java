/*
 * Moves sourceBox horizontally by the source's own offset minus the anchor's offset, both taken
 * from difference().
 */
package com.ui;

class HorizontalRelation extends DeltaApplier {

    @Override
    public void applyDelta(LayoutBox anchor, LayoutBox sourceBox, LayoutBox anchorPrev, LayoutBox dx1) {
        float t0 = difference(anchorPrev, anchor);
        float t1 = difference(dx1, sourceBox);
        if (relative) {
            // Relative mode scales t0 by dx1.width / anchorPrev.width, so t0 4 with widths 50 and
            // 100 subtracts 2.
            sourceBox.originX += t1 - t0 * dx1.width / anchorPrev.width;
        } else {
            sourceBox.originX += t1 - t0;
        }
    }

    public float difference(LayoutBox d1, LayoutBox d2) {
        throw null;
    }

}
