/*
 * Sizes the target from startValue to endValue in proportion to process; with x from 10 to 30 and
 * process 0.25, x is 15. When onEvent supplied a fixed value, the size jumps to it only at process
 * 1, and onStart does nothing.
 */
package com.ui;

class RangeInterpolator extends EffectBase
{
	ScaleComponent startValue;
	ScaleComponent endValue;

	ScaleComponent target;

	@Override
	void onStart(SceneActor target)
	{
		if (this.target != null)
			return;
		target.setSquareSize(startValue.x);
		target.setSquareSize(startValue.y);
	}

	@Override
	void onEventWith(Object start, Object end)
	{
		this.startValue = (ScaleComponent) start;
		this.endValue = (ScaleComponent) end;
	}

	@Override
	void onEvent(Object fixedValue)
	{
		this.target = (ScaleComponent) fixedValue;
	}

	@Override
	void onInit(SceneActor target)
	{
		// A fixed value takes priority over the start value for the initial size.
		if (this.target != null)
		{
			target.setSquareSize(this.target.x);
			target.setSquareSize(this.target.y);
		}
		else
		{
			target.setSquareSize(this.startValue.x);
			target.setSquareSize(this.startValue.y);
		}
	}

	@Override
	void onUpdate(SceneActor target, float process)
	{
		if (this.target == null)
			target.setSize(this.startValue.x + (this.endValue.x - this.startValue.x) * process,
					this.startValue.y + (this.endValue.y - this.startValue.y) * process);
		else if (process == 1)
			target.setSize(this.target.x, this.target.y);
	}
}
