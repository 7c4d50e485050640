/*
 * Reads a text style block after seeking entry 5 of the offset table for the given mask. Every
 * read advances the reader, so the order must match the data exactly. Enum fields are indexed by a
 * byte ordinal. maxLength is present only when its flag is set, and is then 24 bits wide.
 */
package com.ui;

class StyleReader implements ActionHandler
{
	boolean wordWrap;
	boolean shadowed;
	AutoSizeType autoSize;
	VerticalAlign verticalAlign;
	AlignType align;
	FillMethod fillMethod;
	boolean hasMaxLength;
	int maxLength;
	String text;

	@Override
	public void apply(DataReader reader, int mask)
	{
		reader.seekOffsetTable(mask, 5);
		this.text = reader.readStringRef();
		this.align = AlignType.values()[reader.readByte()];
		this.verticalAlign = VerticalAlign.values()[reader.readByte()];
		this.autoSize = AutoSizeType.values()[reader.readByte()];
		this.wordWrap = reader.readFlag();
		this.shadowed = reader.readFlag();
		boolean multiLine = reader.readFlag();
		boolean mask2 = reader.readFlag();
		int defaultTextFormat = reader.readInt();
		this.hasMaxLength = reader.readFlag();
		if (this.hasMaxLength)
			this.maxLength = reader.readInt24();
		this.fillMethod = FillMethod.values()[reader.readByte()];

		// The remaining fill settings exist only when the fill method is not None.
		if (this.fillMethod != FillMethod.None)
		{
			// the remaining fill settings are read and skipped
			reader.readByte();
			reader.readFlag();
			reader.readFloat();
		}
	}
}
