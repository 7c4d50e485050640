/*
 * Base for builders whose methods are defaults for subclasses to override: the fluent setters and
 * apply return this without storing anything, isFinished is always false, getLayer is 0, and
 * update and finishBuild do nothing. The constructor starts zOrder at 1 and the other fields at
 * zero or null, while reset clears only target.
 */
package unnamed;

import com.ui.SceneActor;

public abstract class AbstractBuilder {
    protected float alpha;
    protected AbstractBuilder previous;
    protected AbstractBuilder next;
    public SceneActor target;
    public int zOrder;
    public long duration;

    public AbstractBuilder() {
        alpha = 0.0f;
        target = null;
        previous = null;
        next = null;
        zOrder = 1;
        duration = 0L;
    }

    public void reset() {
        target = null;
    }

    public boolean isFinished() {
        return false;
    }

    public void finishBuild() {
    }

    public void update(float dt) {
    }

    public int getLayer() {
        return 0;
    }

    public AbstractBuilder apply() {
        return this;
    }

    public AbstractBuilder setScale(float scale) {
        return this;
    }

    public AbstractBuilder setAlpha(float alpha) {
        return this;
    }

    public AbstractBuilder setTarget(SceneActor actor) {
        return this;
    }

    public AbstractBuilder setSize(float w, float h) {
        return this;
    }

    public AbstractBuilder setLayer(int layer) {
        return this;
    }
}
