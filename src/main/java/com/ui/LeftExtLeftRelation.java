package com.ui;

/**
 * Compares by left edge. The sign is a minus b.
 */
class LeftExtLeftRelation extends WidthExtendRelation
{
	@Override
	public float difference(LayoutBox a, LayoutBox b)
	{
		return a.getLeft() - b.getLeft();
	}
}
