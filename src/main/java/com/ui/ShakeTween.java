package com.ui;

import com.badlogic.gdx.math.MathUtils;

/**
 * Shakes the target about its position: each update moves it by a random offset up to the given
 * strength, fading out as progress reaches 1, and takes the previous offset back first.
 */
class ShakeTween extends EffectBase {
    ShakeComponent shake;
    float offsetX;
    float offsetY;

    @Override
    void onInit(SceneActor actor) {
    }

    @Override
    void onStart(SceneActor actor) {
        actor.setPositionXY(actor.getX() - this.offsetX, actor.getY() - this.offsetY);
        this.offsetX = 0;
        this.offsetY = 0;
    }

    @Override
    void onUpdate(SceneActor actor, float progress) {
        float left = 1 - progress;
        float dx = this.shake.strengthX * left * MathUtils.random(-1f, 1f);
        float dy = this.shake.strengthY * left * MathUtils.random(-1f, 1f);
        actor.setPositionXY(actor.getX() - this.offsetX + dx, actor.getY() - this.offsetY + dy);
        this.offsetX = dx;
        this.offsetY = dy;
    }

    @Override
    void onEvent(Object value) {
        this.shake = (ShakeComponent) value;
    }

    @Override
    void onEventWith(Object payload, Object value) {
        this.shake = (ShakeComponent) payload;
    }
}
