package com.ui;

/**
 * Compares by horizontal centre. The sign is a minus b.
 */
class CenterCenterRelation extends HorizontalRelation
{
	@Override
	public float difference(LayoutBox a, LayoutBox b)
	{
		return a.getCenterX() - b.getCenterX();
	}
}
