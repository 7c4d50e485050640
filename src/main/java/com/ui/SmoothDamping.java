package com.ui;

class SmoothDamping extends DeltaApplier {

    @Override
    public void applyDelta(LayoutBox anchor, LayoutBox frame, LayoutBox start, LayoutBox end) {
        float delta = end.value - start.value;
        if (relative) {
            // Relative mode scales the change by anchor / start, e.g. anchor 2, start 4 and end 8
            // give 2*4/4 = 2.
            delta = anchor.value * delta / start.value;
        }
        // 设定最大值
        if (frame.rotation > 0) {
            float value = delta + frame.value;
            if (value > frame.rotation) {
                frame.value = frame.rotation;
            } else
                frame.value = value;
        } else
            frame.value = delta + frame.value;
    }
}
