/*
 * Decodes one node record from a DataReader: a GearType by ordinal, a version, a list of child
 * components, an optional display component and an optional anchor record. The node's GearType
 * picks one component subclass through createComponent, and each subclass's readData consumes its
 * own fields, so every readData must read in exactly the stream's order.
 */
package com.ui;

import unnamed.Easing;

class NodeData
{
	int flags;
	int version;
	GearType nodeType;

	ComponentData display;
	int[] childTags;
	int[] childIds;
	ComponentData[] children;
	AnchorInfo metaInfo;

	/**
	 * Types without a dedicated case, and Display itself, get a DisplayData, which reads nothing
	 * from the stream.
	 */
	static ComponentData createComponent( GearType type )
	{
		switch( type )
		{
			case Display:
				return new DisplayData();
			case XY:
				return new PositionData();
			case Size:
				return new SizeData();
			case Look:
				return new LookData();
			case Color:
				return new ColorData();
			case Animation:
				return new AnimationData();
			case Text:
				return new TextData();
			case Icon:
				return new IconData();
			default:
				return new DisplayData();
		}
	}

	void read(DataReader reader, int flags)
	{
		nodeType = GearType.values()[reader.readByte()];
		version = reader.readShort();

		// With a count of zero or less, nothing after the child count is read, so display and
		// metaInfo stay null.
		short gnChildren = reader.readShort();
		if( gnChildren > 0 )
		{
			childIds = new int[gnChildren];
			childTags = new int[gnChildren];
			children = new ComponentData[gnChildren];

			for( int i = 0; i < gnChildren; i ++ )
			{
				String stringRef = reader.readStringRef();
				// A null reference leaves childIds[i] at 0 and children[i] null, and no component
				// data is read for that entry.
				if( stringRef != null )
				{
					childIds[i] = Integer.parseInt( stringRef );

					ComponentData data = createComponent(nodeType);
					data.readData( reader );
					children[i] = data;
				}
			}

			// Display nodes carry no separate display flag; for other types the display component
			// is built with the node's own type.
			if( nodeType != GearType.Display )
			{
				boolean hasDisplay = reader.readFlag();
				if( hasDisplay )
				{
					display = createComponent(nodeType);
					display.readData( reader );
				}
			}

			boolean hasMetaDef = reader.readFlag();
			if( hasMetaDef )
			{
				metaInfo = new AnchorInfo();
				// offsetY is read before offsetX, following the stream order.
				metaInfo.side = Easing.values()[reader.readByte()];
				metaInfo.offsetY = reader.readFloat();
				metaInfo.offsetX = reader.readFloat();
			}
		}
	}

	// component readers
	static class ComponentData
	{
		void readData( DataReader reader )
		{

		}
	}

	static class AnimationData extends ComponentData
	{
		@Override
		void readData( DataReader reader )
		{
			// Both values are read only to advance the reader; neither is kept on the object.
			boolean is_endless = reader.readFlag();
			int iterations = reader.readInt();
		}
	}

	static class ColorData extends ComponentData
	{
		int color;
		@Override
		void readData( DataReader reader )
		{
			color = reader.readInt24();
			// The second 24-bit value is read and discarded.
			reader.readInt24();
		}
	}

	static class PositionData extends ComponentData
	{
		int posX;
		int posY;
		@Override
		void readData( DataReader reader )
		{
			posX = reader.readInt();
			posY = reader.readInt();
		}
	}

	static class SizeData extends ComponentData
	{
		float width;
		float height;
		float scaleX;
		float scaleY;

		@Override
		void readData( DataReader reader )
		{
			// Width and height arrive as ints and are widened to float.
			width = reader.readInt();
			height = reader.readInt();
			scaleX = reader.readFloat();
			scaleY = reader.readFloat();
		}
	}

	static class LookData extends ComponentData
	{
		float lookX;
		float lookY;
		boolean flipX;
		boolean flipY;

		@Override
		void readData( DataReader reader )
		{
			lookX = reader.readFloat();
			lookY = reader.readFloat();
			// flipY precedes flipX in the stream.
			flipY = reader.readFlag();
			flipX = reader.readFlag();
		}
	}

	static class DisplayData extends ComponentData
	{
	}

	static class IconData extends ComponentData
	{
		String iconName;
		@Override
		void readData( DataReader reader )
		{
			iconName = reader.readStringRef();
		}
	}

	static class TextData extends ComponentData
	{
		String text;
		@Override
		void readData( DataReader reader )
		{
			text = reader.readStringRef();
		}
	}

	static class AnchorInfo
	{
		Easing side;
		float offsetX;
		float offsetY;
	}
}
