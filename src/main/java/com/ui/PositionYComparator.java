package com.ui;

/**
 * Compares by getY. The sign is a minus b.
 */
class PositionYComparator extends WidthExtendRelation
{
	@Override
	public float difference(LayoutBox a, LayoutBox b)
	{
		return a.getLeft() - b.getLeft();
	}
}
