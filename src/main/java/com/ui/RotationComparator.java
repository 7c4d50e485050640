package com.ui;

/**
 * Compares by horizontal centre. The sign is a minus b.
 */
class RotationComparator extends LinearTangentCalc
{
	@Override
	public float difference(LayoutBox a, LayoutBox b)
	{
		return a.getCenterX() - b.getCenterX();
	}
}
