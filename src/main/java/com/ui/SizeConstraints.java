/*
 * Reads a layout id, then a byte count of anchor kinds, each an Anchor ordinal followed by a
 * reversed flag. A count of zero or below, since the byte is signed, yields the default
 * width_width and height_height, neither reversed.
 */
package com.ui;

class SizeConstraints
{
	int layoutId;
	Anchor[] kinds;
	boolean[] reversed;
	
	void read(DataReader reader)
	{
		layoutId = reader.readShort();

		byte nConstraints = reader.readByte();
		if( nConstraints > 0 )
		{
			Anchor[] anchorTypes = Anchor.values();
			kinds = new Anchor[nConstraints];
			reversed = new boolean[nConstraints];

			for( int i = 0; i < nConstraints; i ++ )
			{
				kinds[i] = anchorTypes[reader.readByte()];
				reversed[i] = reader.readFlag();
			}
		}
		else
		{
			kinds = new Anchor[]{ Anchor.width_width, Anchor.height_height };
			reversed = new boolean[]{false, false};
		}
	}
}
