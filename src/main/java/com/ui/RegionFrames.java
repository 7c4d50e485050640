/*
 * An effect that keeps the flag object passed to onEvent. It copies that flag's enabled value to
 * the actor's touchable state on init, and on updates whose delta is exactly 1.
 */
package com.ui;

class RegionFrames extends EffectBase {

    BoolFlag region3;

    @Override
    void onEvent(Object pointerEvent) {
        // The event object must be a BoolFlag, otherwise the cast throws.
        region3 = (BoolFlag) pointerEvent;
    }

    @Override
    void onEventWith(Object pointerEvent, Object sceneActor) {
    }

    @Override
    void onInit(SceneActor actor) {
        if (region3 != null) {
            actor.setTouchable(region3.enabled);
        }
    }

    @Override
    void onUpdate(SceneActor actor, float delta) {
        // Only a delta of exactly 1 reapplies the flag; nothing happens before onEvent supplies
        // one.
        if (delta == 1 && region3 != null) {
            actor.setTouchable(region3.enabled);
        }
    }

    @Override
    void onStart(SceneActor actor) {

    }

}
