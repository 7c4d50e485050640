package com.ui;

class PropertyTween extends EffectBase {

    Offset startValue, endValue, defaultValue;

    @Override
    void onDetach(SceneActor target) {
        // Restores the default size only when the tween was interpolating.
        if (startValue == null) {
            target.setBaseSize(defaultValue.offsetX, defaultValue.offsetY);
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
            target.setBaseSize(startValue.offsetX, startValue.offsetY);
        } else {
            target.setBaseSize(defaultValue.offsetX, defaultValue.offsetY);
        }
    }

    @Override
    void onUpdate(SceneActor target, float progress) {
        if (startValue == null) {
            // Linear interpolation from default to end. For example, default 100, end 200 and
            // progress 0.25 give 125.
            target.setBaseSize(defaultValue.offsetX + (endValue.offsetX - defaultValue.offsetX) * progress, defaultValue.offsetY + (endValue.offsetY - defaultValue.offsetY) * progress);
        } else {
            // With a fixed start size, the size is applied at init and again only on the exact
            // final frame.
            if (progress == 1f) {
                target.setBaseSize(startValue.offsetX, startValue.offsetY);
            }
        }
    }

}
