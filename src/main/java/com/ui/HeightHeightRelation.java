package com.ui;

class HeightHeightRelation extends DeltaApplier
{
	@Override
	public void applyDelta(LayoutBox metaDef, LayoutBox dest, LayoutBox src, LayoutBox alpha)
	{
		float delta = alpha.height - src.height;
		float maxHeight;
		if (relative)
		{
			// Relative mode rescales: src 50, alpha 60, metaDef 100 give delta 20.
			delta = metaDef.height*( delta ) / src.height;
		}

		maxHeight = dest.maxHeight;
		// A positive dest.maxHeight caps the height; zero or below means no cap.
		if (maxHeight>0.0f && dest.height+delta>maxHeight)
		{
			dest.height = maxHeight;
		}
		else
		{
			dest.height += delta;
		}
	}
}
