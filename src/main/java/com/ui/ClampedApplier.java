package com.ui;

class ClampedApplier extends DeltaApplier
{
	@Override
	public void applyDelta(LayoutBox metaDef, LayoutBox dest, LayoutBox src, LayoutBox alpha)
	{
		float delta = alpha.height - src.height;
		float scale;
		if (relative)
		{
			// Relative mode rescales: src 50, alpha 60, metaDef 100 give delta 20.
			delta = metaDef.height*( delta ) / src.height;
		}

		scale = dest.scale;
		// A positive dest.scale caps the height; zero or below means no cap.
		if (scale>0.0f && dest.height+delta>scale)
		{
			dest.height = scale;
		}
		else
		{
			dest.height += delta;
		}
	}
}
