package com.ui;

class SkewTween extends EffectBase {

    Offset startValue, endValue, defaultValue;

    @Override
    void onStart(SceneActor target) {
        // Restores the default skew only when the tween was interpolating.
        if (startValue == null) {
            target.setSkew(defaultValue.offsetX, defaultValue.offsetY);
        }
    }

    @Override
    void onEventWith(Object obj1, Object obj2) {
        defaultValue = (Offset) obj1;
        endValue = (Offset) obj2;
    }

    @Override
    void onEvent(Object param) {
        startValue = (Offset) param;
    }

    @Override
    void onInit(SceneActor target) {
        if (startValue != null) {
            target.setSkew(startValue.offsetX, startValue.offsetY);
        } else {
            target.setSkew(defaultValue.offsetX, defaultValue.offsetY);
        }
    }

    @Override
    void onUpdate(SceneActor target, float progress) {
        if (startValue == null) {
            // Linear interpolation from default to end. For example, default 100, end 200 and
            // progress 0.25 give 125.
            target.setSkew(defaultValue.offsetX + (endValue.offsetX - defaultValue.offsetX) * progress, defaultValue.offsetY + (endValue.offsetY - defaultValue.offsetY) * progress);
        } else {
            // With a fixed start skew, the skew is applied at init and again only on the exact
            // final frame.
            if (progress == 1f) {
                target.setSkew(startValue.offsetX, startValue.offsetY);
            }
        }
    }

}
