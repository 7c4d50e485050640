/*
 * Animates a vertical reel of ten images by moving their group in positive y at a speed set in
 * onFrame, and moves items from one end of the list to the other so the strip never runs out.
 * spin() schedules a one-second speed-up to 5000 units per second. stopAt() halts the frame-driven
 * motion and hands the group to eased move actions that centre a chosen item after some whole
 * laps. The flags spinning and stopping gate both calls and are cleared by timers once the final
 * settle ends.
 */
package unnamed;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.ui.LayoutUtils;
import com.ui.SceneActor;
import com.bridaro.scratch.ScratchGame;

/**
 * Scrolling strip of ten items inside reelGroup that wraps endlessly. spin() starts it, stopAt()
 * brings it to rest on targetIndex, and onFrame(delta) drives it each frame.
 */
public class SlotReel extends SceneActor {
    /**
     * Motion phase: onFrame moves the group only while this is above zero, and stopAt sets it back
     * to zero so that actions alone move the reel.
     */
    private int state = 0;

    /**
     * Runs once the head item has passed twice getScaleY(): it goes to the tail and its actor sits
     * one itemSpacing below the last actor, a shift of one stripLength. Clearing triggered lets it
     * fire the stop listener again.
     */
    private void recycleTop() {
        SceneActor first = items.first().actor, last = items.peek().actor;

        ReelItem item = items.removeIndex(0);
        item.triggered = false;
        items.add(item);

        LayoutUtils.setTopRightPosition(first, 0, LayoutUtils.getBottomEdge(last) - itemSpacing);

        int nextIndex = items.first().index;
    }

    /**
     * The parameter counts extra laps, not items. With ten items 100 high and spacing 10,
     * stripLength is 1100, so positionOf(3) is targetOffset(targetIndex) + 3300.
     */
    private float positionOf(int index) {
        return targetOffset(targetIndex) + index * stripLength;
    }

    private void scrollTo(int index) {
        float y = targetOffset(index);
        reelGroup.setY(y);
    }

    private Array<ReelItem> items = new Array<>();
    private float itemSpacing = 10;

    /**
     * Out-of-range i gives false, which ends the recycle loop in onFrame.
     */
    private boolean isOffBottom(int i) {
        if (i < 0 || i >= items.size)
            return false;

        SceneActor a = items.get(i).actor;
        return LayoutUtils.getBottomEdge(a) + reelGroup.getY() > getScaleY() * 2;
    }

    private float centerY() {
        return getScaleY() * 0.5f;
    }

    /**
     * Mirror of recycleTop for downward motion: the tail item moves to the front, one itemSpacing
     * above the current first actor.
     */
    private void recycleBottom() {
        SceneActor first = items.peek().actor, last = items.first().actor;

        ReelItem item = items.pop();
        item.triggered = false;
        items.insert(0, item);

        LayoutUtils.setBottomLeftPosition(first, 0, LayoutUtils.getTopEdge(last) + itemSpacing);

        int nextIndex = items.first().index;
    }

    /**
     * Stacks items downward from y = 0, each its getScaleY() plus itemSpacing below the last; the
     * sum of those steps is stripLength, one full lap.
     */
    private void layoutItems() {
        float total = 0f, y = 0f;
        for (int i = 0; i < items.size; i++) {
            SceneActor a = items.get(i).actor;
            LayoutUtils.setBottomLeftPosition(a, 0, y);

            total += a.getScaleY() + itemSpacing;
            y -= a.getScaleY() + itemSpacing;
        }
        stripLength = total;
    }

    private void reset() {
        reelGroup.clearChildren();
        items.clear();
    }

    /**
     * Returns the group Y that puts this item's centre at centerY(). The index must match an added
     * item (1 to 10). Recycling moves items a whole strip down each lap, so this value rises as
     * the reel advances.
     */
    private float targetOffset(int index) {
        ReelItem target = null;
        for (int i = 0; i < items.size; i++) {
            ReelItem it = items.get(i);
            if (it.index == index) {
                target = it;
                break;
            }
        }
        return centerY() - LayoutUtils.getCenterY(target.actor);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        reelGroup = findActor("itemList");

        reset();

        addItem("slot_machine/spin_items/滚动项01", 1);
        addItem("slot_machine/spin_items/滚动项02", 2);
        addItem("slot_machine/spin_items/滚动项03", 3);
        addItem("slot_machine/spin_items/滚动项04", 4);
        addItem("slot_machine/spin_items/滚动项05", 5);
        addItem("slot_machine/spin_items/滚动项06", 6);
        addItem("slot_machine/spin_items/滚动项07", 7);
        addItem("slot_machine/spin_items/滚动项08", 8);
        addItem("slot_machine/spin_items/滚动项09", 9);
        addItem("slot_machine/spin_items/滚动项10", 10);

        fireFocusEvent();

        // MathUtils.random with two ints includes both ends, so the reel can start on any of the
        // ten items.
        int idx = MathUtils.random(1, 10);
        scrollTo(idx);
    }

    public boolean isIdle() {
        return !spinning;
    }

    public boolean isStopping() {
        return stopping;
    }

    public void setStopListener(Runnable r) {
        stopListener = r;
    }

    public boolean isAccelerating() {
        return spinning && state == STATE_ACCELERATE;
    }

    private float spinStart, spinDistance, spinVelocity, spinDuration, elapsed;
    private Runnable stopListener;

    /**
     * Remaining distance divided by half the current speed, the same measure as the stop duration
     * in stopAt, with 5000 used when the speed is at most 0.0001. For example, 2500 units left at
     * 5000 per second gives 1.0.
     */
    public float normalizedPosition(int index) {
        float targetY = positionOf(index);
        float distance = targetY - reelGroup.getY();
        float speed = (spinVelocity <= 0.0001f) ? 5000f : spinVelocity;
        float travel = speed * 0.5f;
        return distance / travel;
    }

    @Override
    public void onFrame(float delta) {
        super.onFrame(delta);
        // On the frame that reaches spinDuration the state changes before the speed is computed,
        // so the previous frame's speed carries into the next phase.
        if (state == STATE_ACCELERATE || state == STATE_DECELERATE || state == 5) {
            elapsed += delta;
            if (elapsed >= spinDuration) {
                elapsed = spinDuration;
                if (state == STATE_ACCELERATE) {
                    state = STATE_UNIFORM;
                }
                if (state == STATE_DECELERATE) {
                    state = STATE_BACK;
                }
            }
            if (state == STATE_ACCELERATE) {
                float alpha = elapsed / this.spinDuration;
                // pow2In squares alpha, so with spinStart 0 and spinDistance 5000 the speed is
                // 1250 halfway through.
                spinVelocity = (float) (spinStart + (spinDistance * (double) Interpolation.pow2In.apply(alpha)));
            } else if (state == STATE_DECELERATE) {
                float alpha = elapsed / this.spinDuration;
                spinVelocity = (float) (spinStart + (spinDistance * (double) Interpolation.pow2Out.apply(alpha)));
            }
        }

        // The uniform and back phases keep moving at the last speed.
        if (state > 0)
            reelGroup.translate(0, spinVelocity * delta);
        while (isOffBottom(0))
            recycleTop();

        while (isOffTop(0))
            recycleBottom();

        ReelItem head = items.first();
        // As head, each item fires the stop listener once its offset bottom edge passes 30; the
        // flag resets only when the item is recycled.
        if (head != null && LayoutUtils.getBottomEdge(head.actor) + reelGroup.getY() > 30 && !head.triggered) {
            head.triggered = true;
            if (spinning && stopListener != null)
                stopListener.run();
        }

        // Final approach: once close enough to the target, snap to it with a small bounce
        if (stopPhase == 1) {
            float offset = targetOffset(targetIndex);
            // targetOffset comes from the live item positions, so this is the distance left on the
            // current lap; within 200 units a short settle starts.
            if ((offset - reelGroup.getY()) <= 200f) {
                stopPhase = 0;

                reelGroup.addToStage();
                context.effectPlayer.playSound("slot_machine/sound/滚筒停止的声音");
                reelGroup.registerListener(ActionFactory.createDelayedRunnable(0.2f, () -> ((ScratchGame) context).fullAdManager.vibrateIfEnabled(5)));

                // Two 0.2-second actions run together, one toward 50 units past the offset and one
                // toward the offset itself.
                reelGroup.registerListener(ActionFactory.createParallel(new AbstractBuilder[]{
                        ActionFactory.createRotate(0.2f, 0, offset + 50),
                        ActionFactory.createRotate(0.2f, 0, offset)}));

                // Fires just after the 0.2-second settle, so spin() is accepted again only once
                // the reel is at rest.
                registerListener(ActionFactory.createDelayedRunnable(0.25f, () -> {
                    spinning = false;
                    stopping = false;
                }));
            }
        }
    }

    private static final int STATE_WAITING_FOR_START = 0, STATE_ACCELERATE = 1, STATE_UNIFORM = 2, STATE_DECELERATE = 3, STATE_BACK =
            4;

    private boolean isOffTop(int i) {
        if (i < 0 || i >= items.size)
            return false;

        SceneActor a = items.get(i).actor;
        return LayoutUtils.getTopEdge(a) + reelGroup.getY() < getScaleY();
    }

    private static class ReelItem {
        public SceneActor actor;
        public int index;
        public boolean triggered;
    }

    /**
     * The strip is laid out again after each add, so stripLength covers every item added so far.
     */
    private void addItem(String atlasName, int index) {
        SceneActor actor = reelGroup.obtainAndAdd(atlasName);
        actor.setScale(reelGroup.getScaleX(), reelGroup.getScaleY());

        ReelItem item = new ReelItem();
        item.actor = actor;
        item.index = index;
        items.add(item);
        layoutItems();
    }

    private float stripLength;
    private boolean spinning;
    private int targetIndex;
    private SceneActor reelGroup;
    private boolean stopping;

    /**
     * i is the item stopAt will centre. The delayed start is dropped if a stop has begun or
     * spinning was cleared before the delay ends.
     */
    public void spin(int i, float delay) {
        if (spinning)
            return;

        spinning = true;
        targetIndex = i;

        state = STATE_WAITING_FOR_START;

        stopPhase = 0;

        this.addToStage();
        reelGroup.addToStage();

        this.registerListener(ActionFactory.createDelayedRunnable(delay, () -> {
            if (!spinning || stopping)
                return;
            state = STATE_ACCELERATE;
            elapsed = 0;
            spinDuration = 1f;
            spinVelocity = 0f;
            spinStart = 0f;
            spinDistance = 5000f;
        }));
    }

    private int stopPhase;

    /**
     * i is the number of extra laps and idx the landing style: 1 to 4 are scripted, and other
     * values ease in and snap in onFrame. Calls outside a spin or during a stop are ignored.
     */
    public void stopAt(int i, int idx, Runnable runnable) {
        if (!spinning || stopping)
            return;

        state = STATE_WAITING_FOR_START;
        stopping = true;

        float target = positionOf(i);
        float remaining = target - reelGroup.getY();
        // Time for a steady slowdown from the current speed to zero to cover the distance: 3300
        // units at 5000 per second gives 1.32 seconds.
        float duration = remaining / (((spinVelocity <= 0.0001f) ? 5000f : spinVelocity) * 0.5f);
        stopPhase = 0;

        // idx selects a scripted stop animation; otherwise the reel eases in and snaps in onFrame
        if (idx > 0) {
            if (idx == 1) {
                // Style 1 overshoots by getScaleY(), holds, then returns to the target in a
                // 2-second move.
                reelGroup.registerListener(ActionFactory.createRotateInterpolated(duration, 0f, target + getScaleY(), Easing.QuadOut));

                this.registerListener(ActionFactory.createDelayedRunnable(duration * 0.9f, () -> {
                    reelGroup.addToStage();

                    reelGroup.registerListener(ActionFactory.createRotate(1.5f, 0, target + getScaleY()));

                    this.registerListener(ActionFactory.createDelayedRunnable(1f, () -> {

                        reelGroup.addToStage();

                        reelGroup.registerListener(ActionFactory.createRotate(2f, 0, target));
                    }));
                }));
            } else if (idx == 2) {
                // Style 2 lands on the target, moves one getScaleY() past it after 1.3 seconds,
                // and returns 2 seconds later.
                reelGroup.registerListener(ActionFactory.createRotateInterpolated(duration, 0f, target, Easing.QuadOut));

                this.registerListener(ActionFactory.createDelayedRunnable(duration * 0.9f, () -> {
                    reelGroup.addToStage();

                    reelGroup.registerListener(ActionFactory.createRotate(1.5f, 0, target));

                    this.registerListener(ActionFactory.createDelayedRunnable(1.3f, () -> {

                        reelGroup.addToStage();

                        reelGroup.registerListener(ActionFactory.createRotate(2f, 0, target + getScaleY()));

                        this.registerListener(ActionFactory.createDelayedRunnable(2f, () -> {
                            reelGroup.addToStage();
                            reelGroup.registerListener(ActionFactory.createRotate(1, 0, target));
                        }));
                    }));
                }));
            } else if (idx == 3) {
                // Style 3 stops one getScaleY() short, then springs onto the target with a BackOut
                // ease.
                reelGroup.registerListener(ActionFactory.createRotateInterpolated(duration, 0f, target - getScaleY(), Easing.QuadOut));

                this.registerListener(ActionFactory.createDelayedRunnable(duration * 0.8f, () -> {
                    reelGroup.addToStage();

                    reelGroup.registerListener(ActionFactory.createRotate(1.5f, 0, target - getScaleY()));

                    this.registerListener(ActionFactory.createDelayedRunnable(1.3f, () -> {

                        reelGroup.addToStage();

                        reelGroup.registerListener(ActionFactory.createRotateInterpolated(1f, 0, target, Easing.BackOut));
                    }));
                }));
            } else if (idx == 4) {
                // Style 4 stops three getScaleY() short and creeps to the target over 3 seconds.
                // At 2.3 seconds it plays the stop sound, runs the caller's runnable, vibrates and
                // bounces, and only this style uses runnable.
                reelGroup.registerListener(ActionFactory.createRotateInterpolated(duration, 0f, target - getScaleY() * 3f, Easing.QuadOut));

                this.registerListener(ActionFactory.createDelayedRunnable(duration * 0.8f, () -> {
                    reelGroup.addToStage();

                    reelGroup.registerListener(ActionFactory.createRotateInterpolated(3.00f, 0, target, Easing.QuadOut));

                    this.registerListener(ActionFactory.createDelayedRunnable(2.3f, () -> {
                        reelGroup.addToStage();
                        context.effectPlayer.playSound("slot_machine/sound/滚筒停止的声音");
                        if (runnable != null)
                            runnable.run();

                        reelGroup.registerListener(ActionFactory.createDelayedRunnable(0.15f, () -> {
                            ((ScratchGame) context).fullAdManager.vibrateIfEnabled(5);
                        }));

                        reelGroup.registerListener(ActionFactory.createParallel(new AbstractBuilder[]{ActionFactory.createRotate(0.15f,
                                0, target + 30), ActionFactory.createRotate(0.15f, 0,
                                target - 10), ActionFactory.createRotate(0.15f, 0,

                                target)}));
                    }));
                }));
            }

            // For style 2 the script ends at 0.9·duration + 1.3 + 2 + 1 = 0.9·duration + 4.3
            // seconds; every other idx uses 0.8·duration + 3.5.
            this.registerListener(ActionFactory.createDelayedRunnable(idx == 2 ? duration * 0.9f + 4.3f : duration * 0.8f + 3.5f, () -> {
                spinning = false;
                stopping = false;
            }));
        } else {
            reelGroup.registerListener(ActionFactory.createRotateInterpolated(duration, 0f, target, Easing.QuadOut));

            this.registerListener(ActionFactory.createDelayedRunnable(duration * 0.8f, () -> {
                // At 80% of the eased run, control passes to the snap in onFrame.
                stopPhase = 1;
            }));
        }
    }

}
