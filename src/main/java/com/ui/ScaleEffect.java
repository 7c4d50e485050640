/*
 * Drives an actor's scale either as a tween from start to end or as one fixed value. onEventWith
 * sets the start and end ranges, and onEvent sets fixed. Once fixed is set it decides how onStart,
 * onInit and onUpdate behave. Any axis whose hasX or hasY flag is off keeps the actor's current
 * scale.
 */
package com.ui;

class ScaleEffect extends EffectBase {
    RangeSettings start;
    RangeSettings end;
    RangeSettings fixed;

    @Override
    void onStart(SceneActor obj) {
        if (this.fixed == null) {
            if (this.start.hasX)
                obj.setScaleX(this.start.x);

            if (this.start.hasY)
                obj.setScaleY(this.start.y);
        }
    }

    @Override
    void onEventWith(Object a, Object b) {
        this.start = (RangeSettings)a;
        this.end = (RangeSettings)b;
    }

    @Override
    void onEvent(Object v) {
        this.fixed = (RangeSettings)v;
    }

    @Override
    void onInit(SceneActor obj) {
        float vx = obj.getScaleX();
        float vy = obj.getScaleY();
        if (this.fixed != null) {
            vx = (this.fixed.hasX) ? this.fixed.x : vx;
            vy = (this.fixed.hasY) ? this.fixed.y : vy;
        } else {
            // Without a fixed value, start must be set, or this throws NullPointerException.
            vx = (this.start.hasX) ? this.start.x : vx;
            vy = (this.start.hasY) ? this.start.y : vy;
        }

        obj.setScale(vx, vy);
    }

    @Override
    void onUpdate(SceneActor obj, float a) {
        float vx = obj.getScaleX();
        float vy = obj.getScaleY();
        if (this.fixed == null) {
            // Linear blend: a start of 1, an end of 2 and a of 0.25 give 1.25.
            vx = (this.start.hasX) ? (this.start.x + (this.end.x - this.start.x) * a) : vx;
            vy = (this.start.hasY) ? (this.start.y + (this.end.y - this.start.y) * a) : vy;
            obj.setScale(vx, vy);
        } else if (a == 1) {
            vx = (this.fixed.hasX) ? this.fixed.x : vx;
            vy = (this.fixed.hasY) ? this.fixed.y : vy;
            obj.setScale(vx, vy);
        }
    }
}
