/*
 * Binds one call to MainHomeScreen.spawnGoldCoins to its eight arguments when it is built, so the
 * call can be handed off as a Runnable and run later. run passes the stored values through
 * unchanged.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.math.Vector2;

import unnamed.ValueRange;

public final class DelayedCallRunnable implements Runnable {
    private final MainHomeScreen target;
    private final int owner2Kind;
    private final int pendingCount;
    private final int effectiveness;
    private final float maxSteps;
    private final float speed;
    /**
     * The vector is held by reference, so any change the caller makes to it before run is seen by
     * the spawn.
     */
    private final Vector2 tmpVec2;
    private final ValueRange delayInterval;
    private final boolean clampDirection;

    public DelayedCallRunnable(MainHomeScreen target, int owner2Kind, int pendingCount, int effectiveness, float maxSteps, float speed, Vector2 tmpVec2, ValueRange delayInterval, boolean clampDirection) {
        this.target = target;
        this.owner2Kind = owner2Kind;
        this.pendingCount = pendingCount;
        this.effectiveness = effectiveness;
        this.maxSteps = maxSteps;
        this.speed = speed;
        this.tmpVec2 = tmpVec2;
        this.delayInterval = delayInterval;
        this.clampDirection = clampDirection;
    }

    @Override
    public final void run() {
        // Each run repeats the same spawn with the same arguments.
        target.spawnGoldCoins(owner2Kind, pendingCount, effectiveness, maxSteps, speed, tmpVec2, delayInterval, clampDirection);
    }
}
