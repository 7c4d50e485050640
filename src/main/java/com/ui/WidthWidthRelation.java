/*
 * Grows the frame's width by the change from start to end width, optionally scaled by the anchor,
 * and caps it at maxWidth when that is positive.
 */
package com.ui;

class WidthWidthRelation extends DeltaApplier {

    @Override
    public void applyDelta(LayoutBox anchor, LayoutBox frame, LayoutBox start, LayoutBox end) {
        float delta = end.width - start.width;
        if (relative) {
            // Example: start 100, end 150, anchor 200 gives a delta of 100; frame width 80 with
            // maxWidth 150 ends at 150.
            delta = anchor.width * delta / start.width;
        }
        // 设定最大值
        if (frame.maxWidth > 0) {
            float value = delta + frame.width;
            if (value > frame.maxWidth) {
                frame.width = frame.maxWidth;
            } else
                frame.width = value;
        } else
            frame.width = delta + frame.width;
    }
}
