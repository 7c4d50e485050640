package com.ui;

class WidthExtendRelation extends DeltaApplier
{
	@Override
	public void applyDelta(LayoutBox b, LayoutBox a, LayoutBox prev, LayoutBox z)
	{
		float d1 = difference(prev, b);
		float d2 = difference(z, a);

		float delta = d2 - d1;
		if (this.relative)
		{
			// Relative mode scales the earlier gap by z.width / prev.width. With d1 10, d2 30, z.width 2 and
			// prev.width 4, delta is 25.
			d2 = d2 - d1 * z.width / prev.width;
			delta = d2;
		}
		// A positive maxWidth caps the width. delta shrinks to the amount actually applied, so originX
		// shifts match.
		if (a.maxWidth > 0)
		{
			if (a.width + delta > a.maxWidth)
			{
				delta = a.maxWidth - a.width;
				a.width = a.maxWidth;
			}
			else
				a.width += delta;
		}
		else
			a.width += delta;
		if (a.pivotAsAnchor)
			a.originX += delta * a.anchorX;
	}

	public float difference(LayoutBox a, LayoutBox b)
	{
		// Subclasses must override this.
		throw new NullPointerException();
	}
}
