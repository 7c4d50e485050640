package com.ui;

import unnamed.DoubleTransform;

abstract class EffectBase {

    String name;
    float scale;
    double duration = 0.0;
    double delay = 0.0;
    int state = 0;
    DoubleTransform region = null;

    EffectBase() {
    }

    /**
     * Fields are taken crosswise: delay from duration, scale from endTime, duration from startTime.
     * region is set only when tweenData exists; otherwise it keeps its previous value.
     */
    EffectBase load(PropertyTrack property) {
        this.name = property.label;
        this.delay = property.duration;
        this.scale = property.endTime;
        this.duration = property.startTime;
        EventData tweenData = property.tweenData;
        if (tweenData != null) {
            this.region = tweenData.image;
            this.onEventWith(tweenData.payload, tweenData.value);
        } else {
            this.onEvent(property.value);
        }

        return this;
    }

    void attach(SceneActor actor) {
        // state becomes 1 before onStart runs, so onStart already sees it.
        this.state = 1;
        this.onStart(actor);
    }

    void onStart(SceneActor actor) {
    }

    abstract void onInit(SceneActor actor);

    abstract void onUpdate(SceneActor actor, float delta);

    abstract void onEvent(Object value);

    abstract void onEventWith(Object payload, Object value);
}
