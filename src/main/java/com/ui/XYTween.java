/*
 * Tween that moves an actor's X and Y between a start and an end point, with each axis enabled
 * separately. onEventWith sets both points from two ActorOptions, and onEvent sets only the end.
 * onStart then places the actor at the given start or captures its current position. onUpdate
 * interpolates linearly when a start exists.
 */
package com.ui;

class XYTween extends EffectBase {
    float startValueX;
    float startValueY;
    float endValueX;
    float endValueY;
    /**
     * Per-axis flags copied from ActorOptions: enabled maps to X and clipped maps to Y.
     */
    boolean hasStartX;
    boolean hasStartY;
    boolean hasEndX;
    boolean hasEndY;
    boolean hasStart;


    @Override
    void onStart(SceneActor widget) {
        if(this.hasStart) {
            if(this.hasStartX) {
                widget.setX(this.startValueX);
            } else {
                // A missing start on an axis is taken from the actor's current position, so
                // interpolation begins where the actor is.
                this.startValueX = widget.getX();
            }

            if(this.hasStartY) {
                widget.setY(this.startValueY);
            } else {
                this.startValueY = widget.getY();
            }
        }
    }

    @Override
     void onEventWith(Object parm1, Object parm2) {
        this.hasStart = true;
        ActorOptions options = (ActorOptions) parm1;
        ActorOptions options2 = (ActorOptions) parm2;
        this.startValueX = options.offsetX;
        this.startValueY = options.offsetY;
        this.hasStartX = options.enabled;
        this.hasStartY = options.clipped;
        this.endValueX = options2.offsetX;
        this.endValueY = options2.offsetY;
        this.hasEndX = options2.enabled;
        this.hasEndY = options2.clipped;
    }

    @Override
    void onEvent(Object obj) {
        ActorOptions options = (ActorOptions)obj;
        this.hasStart = false;
        this.hasStartX = false;
        this.hasStartY = false;
        this.endValueX = options.offsetX;
        this.endValueY = options.offsetY;
        this.hasEndX = options.enabled;
        this.hasEndY = options.clipped;
    }

    @Override
     void onInit(SceneActor actor) {
        if(this.hasStart) {
            if(this.hasStartX) {
                actor.setX(this.startValueX);
            }

            if(this.hasStartY) {
                actor.setY(this.startValueY);
            }
        } else {
            if(this.hasStartX) {
                actor.setX(this.endValueX);
            }

            if(this.hasStartY) {
                actor.setY(this.endValueY);
            }
        }

    }

    @Override
    void onUpdate(SceneActor actor, float val) {
        if(this.hasStart) {
            if(this.hasEndX) {
                // Linear interpolation: start 10, end 30 and val 0.25 give 10 + 20 * 0.25 = 15.
                actor.setX(this.startValueX + (this.endValueX - this.startValueX) * val);
            }

            if(this.hasEndY) {
                actor.setY(this.startValueY + (this.endValueY - this.startValueY) * val);
            }
        } else if((double)val == 1.0D) {
            if(this.hasEndX) {
                actor.setX(this.endValueX);
            }

            if(this.hasEndY) {
                actor.setY(this.endValueY);
            }
        }

    }
}
