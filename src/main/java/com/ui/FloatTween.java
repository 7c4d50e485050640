package com.ui;

/**
 * Tweens an actor's rotation from startValue to endValue; an override value, when set, is applied
 * at init and when progress reaches 1.
 */
class FloatTween extends EffectBase {
    FloatAttribute overrideValue;
    FloatAttribute endValue;
    FloatAttribute startValue;

    @Override
    void onStart(SceneActor u) {
        if (overrideValue==null) {
            u.setRotation(startValue.value);
        }
    }

    @Override
    void onEventWith(Object o, Object o2) {
        startValue = (FloatAttribute) o;
        endValue = (FloatAttribute) o2;
    }

    @Override
    void onEvent(Object o) {
        overrideValue = (FloatAttribute) o;
    }

    @Override
    void onInit(SceneActor u) {
        if (overrideValue != null) {
            u.setRotation(overrideValue.value);
        } else {
            u.setRotation(startValue.value);
        }
    }

    @Override
    void onUpdate(SceneActor u,float elapsed) {
        if (overrideValue != null) {
            if (elapsed == 1) {
                u.setRotation(overrideValue.value);
            }
        } else {
            // Linear: start 10, end 90 and elapsed 0.25 give 30.
            u.setRotation(startValue.value + ((endValue.value- startValue.value) * elapsed));
        }
    }
}
