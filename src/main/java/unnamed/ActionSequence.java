/*
 * Runs a list of builders one after another on a shared target, applying each when the previous
 * one finishes. start() resets progress and applies the first builder at once when there is no
 * delay. update() then waits out any delay, ticks the current builder and moves on, and restarts
 * the whole sequence when repeat allows.
 */
package unnamed;

import com.ui.SceneActor;

/**
 * 动作序列
 **/
public class ActionSequence extends BaseTimer {

	AbstractBuilder[] actions;
	/** 当前索引 */
	int currentIndex = 0;
	/**
	 * Count of builders finished so far; whenever it differs from currentIndex, update() starts
	 * the builder at this position instead of ticking one.
	 */
	int completedCount = 0;

	public ActionSequence(AbstractBuilder[] actions) {
		this.actions = actions;
		this.currentIndex = -1;
	}

	@Override
	public AbstractBuilder start() {
		super.start();
		currentIndex = 0;
		completedCount = 0;
		if (delay == 0 && actions[0] != null) {
			actions[0].setTarget(target);
			actions[0].apply();
		}
		return this;
	}

	@Override
	public void update(float delta) {
		SceneActor a = this.target;
		if (a == null)
			return;

		if (loops > 0) {
			if (delayLeft > 0) {
				delayLeft -= delta;
				if (delayLeft <= 0) {
					delayLeft = 0;
					if (actions[0] != null) {
						actions[0].setTarget(a);
						actions[0].apply();
					}
				}
				// The frame that ends the delay only applies the first builder; ticking starts on
				// the next frame.
				return;
			}

			elapsed += delta;

			if (completedCount != this.currentIndex) {
				startCurrentAction();
			} else {
				AbstractBuilder action = actions[this.currentIndex];
				action.update(delta);
				if (action.isFinished()) {
					action.finishBuild();
					completedCount++;

					startCurrentAction();

				}
			}
			if (isDone()) {
				// A negative maxLoops repeats without limit; otherwise repeatCount is capped by
				// maxLoops.
				if (repeat && (maxLoops < 0 || repeatCount < maxLoops)) {
					this.start();
					repeatCount++;
				}
			}
		}
	}

	@Override
	public void reset() {
		if (target != null) {
			this.loops = 0;
			// 重置所有动作
			for (AbstractBuilder action : actions) {
				action.reset();
			}
		}

		super.reset();
	}

	@Override
	public boolean isDone() {
		return completedCount >= actions.length;
	}
	
	/**
	 * 开始当前动作
	 */
	protected void startCurrentAction() {
		if (this.completedCount < actions.length) {
			this.currentIndex = this.completedCount;
			var action = actions[this.currentIndex];
			if (action.target != target) {
				action.setTarget(target);
			}
			action.apply();
		}
	}

}
