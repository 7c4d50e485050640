package unnamed;

import com.ui.SceneActor;

/**
 * Base of the timed actions: a start delay, the elapsed and remaining time, loop counters, and
 * the hooks its subclasses fill. start() runs the capture hooks (a subclass reads its start
 * values from the target in one of them), then the refresh hooks (it derives its deltas in one of
 * them). update() waits out the delay and then calls tick(). setAlpha sets that delay and setLayer
 * the number of repeats (-1 repeats until the action is unregistered).
 */
public class BaseTimer extends AbstractBuilder {
    protected float duration;
    protected float delay;
    protected float delayLeft;
    protected float elapsed;
    protected float remaining;
    protected boolean reverse;
    protected boolean loop;
    protected boolean repeat;
    protected boolean repeating;
    protected boolean finished = true;
    protected boolean active = true;
    protected int loops = 1;
    protected int maxLoops = 1;
    protected int loopsDone;
    protected int cycles;
    protected int repeatCount;
    protected int count;
    protected int finishCount;
    public int state;

    /**
     * Registering an action with the scene graph starts it.
     */
    @Override
    public AbstractBuilder apply() {
        return start();
    }

    public AbstractBuilder start() {
        elapsed = 0;
        remaining = duration;
        delayLeft = delay;
        state = 1;
        onStart();
        captureStart();
        captureOrigin();
        readStart();
        refreshFromTarget();
        refreshOffset();
        updateValue();
        updateSize();
        applyPosition();
        begin();
        update();
        return this;
    }

    public AbstractBuilder restart() {
        elapsed = 0;
        remaining = duration;
        delayLeft = delay;
        return this;
    }

    @Override
    public void update(float dt) {
        if (target == null) return;
        if (delayLeft > 0) {
            delayLeft -= dt;
            if (delayLeft > 0) return;
            dt = -delayLeft;
            delayLeft = 0;
        }
        elapsed += dt;
        tick(dt);
    }

    public void tick(float dt) {
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    @Override
    public boolean isFinished() {
        return isDone();
    }

    @Override
    public AbstractBuilder setTarget(SceneActor actor) {
        return bind(actor);
    }

    public AbstractBuilder bind(SceneActor actor) {
        target = actor;
        return this;
    }

    public void release() {
        onRelease();
        target = null;
    }

    public AbstractBuilder setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    public AbstractBuilder setLoops(int loops) {
        this.maxLoops = loops;
        return this;
    }

    @Override
    public AbstractBuilder setAlpha(float delay) {
        this.delay = this.delayLeft = delay;
        return this;
    }

    @Override
    public AbstractBuilder setLayer(int repeats) {
        this.maxLoops = repeats;
        this.repeating = this.repeat = this.loop = repeats != 0;
        return this;
    }

    public AbstractBuilder setOffset(float x, float y) {
        return this;
    }

    public AbstractBuilder setPosition(float x, float y) {
        return this;
    }

    public AbstractBuilder setTarget(float x, float y) {
        return this;
    }

    public AbstractBuilder to(float x, float y) {
        return this;
    }

    public AbstractBuilder setValue(float value) {
        return this;
    }

    public AbstractBuilder setSpread(float x, float y) {
        return this;
    }

    public void onStart() {
    }

    public void captureStart() {
    }

    public void captureOrigin() {
    }

    public void readStart() {
    }

    public void refreshFromTarget() {
    }

    public void refreshOffset() {
    }

    public void updateValue() {
    }

    public void updateSize() {
    }

    public void applyPosition() {
    }

    public void begin() {
    }

    public void update() {
    }

    public void onLoop() {
        restart();
    }

    public void onComplete() {
    }

    public void onFinish() {
    }

    public void onRelease() {
    }
}
