/*
 * Progress bar that shows a fraction either through the fill amount of a TextureLabel bar child or
 * by scaling the bar's x to originX times the fraction. applyBehavior must run first to find the
 * bar, and applyData stores its width in originX.
 */
package com.ui;

public class ProgressBarWidget extends SceneActor
{
	public SceneActor bar;
	protected TextureLabel barLabel;
	protected int maxValue = 100;
	protected int currentValue;

	protected float progress = 1f;

	public void setProgress(float p)
	{
		// Only values above 1 are clamped. currentValue is derived as an int, so max 200 and p
		// 0.37 give 74.
		if (p > 1f)
			p = 1f;
		if (this.progress == p)
			return;
		this.currentValue = (int) (this.maxValue * p);
		applyProgress(p);
	}

	public float getProgress()
	{
		return this.progress;
	}

	@Override
	public void applyBehavior(PackageItem item)
	{
		super.applyBehavior(item);

		this.bar = this.namedChildren.get("bar");
		if (this.bar instanceof TextureLabel)
			this.barLabel = (TextureLabel) this.bar;
	}

	void applyProgress(float p)
	{
		if (this.progress == p)
			return;
		this.progress = p;

		if (this.barLabel != null)
			this.barLabel.setFillAmount(p);
		else
			this.bar.setScaleX(this.bar.originX * p);
	}

	public void setMax(int value)
	{
		this.maxValue = value;
		// This keeps the old value and rescales it: value 50 with a new max of 200 shows 0.25.
		applyProgress((float) this.currentValue / value);
	}

	@Override
	public void applyData(ObjectData data)
	{
		super.applyData(data);

		ProgressBarReader progress = (ProgressBarReader) data.widget;
		currentValue = progress.value;
		maxValue = progress.max;
		if (this.bar != null)
			this.bar.originX = this.bar.transform.width;
		applyProgress((float) progress.value / progress.max);
	}

	public void setValueAndMax(float value, int max)
	{
		this.setMax(max);
		this.setProgress(value);
	}
}
