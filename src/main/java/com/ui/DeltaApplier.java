package com.ui;

abstract class DeltaApplier
{
	/**
	 * When set, HeightHeightRelation scales the delta by metaDef relative to src.
	 */
	public boolean relative;
	abstract void applyDelta(LayoutBox metaDef, LayoutBox dest, LayoutBox src, LayoutBox alpha);
}
