/*
 * Easing animation that shifts a ProgressBarWidget's progress by a fixed delta from the progress
 * read at start, writing startValue plus delta times percent on each step.
 */
package unnamed;

import com.ui.ProgressBarWidget;

public class FloatProgressAnimation extends EasingAction {
	float currentValue = 0, startValue = 0;
	float delta = 0;

	public FloatProgressAnimation() {
	}

	@Override
	public void updateValue() {
		startValue = ((ProgressBarWidget) target).getProgress();
		currentValue = startValue + delta;
	}

	@Override
	public void captureStart() {
		startValue = ((ProgressBarWidget) target).getProgress();
	}

	@Override
	public AbstractBuilder setTarget(float from, float to) {
		currentValue = startValue + from;
		delta = from;
		return this;
	}

	@Override
	protected void applyProgress(float percent) {
		((ProgressBarWidget) target).setProgress(startValue + delta * percent);
	}

	public FloatProgressAnimation(float duration, float delta) {
		this.duration = duration;
		this.delta = delta;
	}
}
