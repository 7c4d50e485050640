/*
 * Compares by bottom edge through getBottom; the sign is a minus b.
 */
package com.ui;

class TopExtTopRelation extends HeightExtendRelation
{
	@Override
	public float difference(LayoutBox a, LayoutBox b)
	{
		return a.getBottom() - b.getBottom();
	}
}
