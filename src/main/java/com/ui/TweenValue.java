/*
 * Animates a target's alpha in one of two modes: onEventWith sets a from/end pair that onUpdate
 * interpolates linearly, while onEvent sets a start value that is applied at init and again once
 * progress reaches 1.
 */
package com.ui;

class TweenValue extends EffectBase {
    FloatAttribute fromValue;
    FloatAttribute endValue;
    FloatAttribute startValue;

    @Override
    void onStart(SceneActor _target) {
        if(startValue == null) {
            _target.setAlpha(fromValue.value);
        }
    }

    @Override
    void onEventWith(Object value1, Object value2) {
        fromValue = (FloatAttribute)value1;
        endValue = (FloatAttribute)value2;
    }

    @Override
    void onEvent(Object value1) {
        startValue = (FloatAttribute)value1;
    }

    @Override
    void onInit(SceneActor _target) {
        if(startValue != null) {
            _target.setAlpha(startValue.value);
        } else {
            _target.setAlpha(fromValue.value);
        }
    }

    @Override
    void onUpdate(SceneActor _target, float deltaTimeInSec) {
        if(startValue == null) {
            float init = fromValue.value;
            // Not clamped: from 0.2, end 1.0 and a factor of 0.5 give 0.2 + 0.5 * 0.8 = 0.6.
            _target.setAlpha(init +  deltaTimeInSec*(endValue.value-init));
        } else if(deltaTimeInSec>=1) {
            _target.setAlpha(startValue.value);
        }
    }
}
