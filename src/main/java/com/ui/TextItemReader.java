/*
 * Reads a text element's style from section 5 of the record at dataPos: font, size, max width,
 * alignment, spacing, overflow, wrap, an optional shadow, an optional outline and auto-size, then
 * its string from section 6. Every field must be read in stream order, including the flags and
 * outline values that are read only to advance past them.
 */
package com.ui;

class TextItemReader implements ActionHandler {

    String text, fontName;
    short fontSize, leading, letterSpacing;
    byte valign, align, overflow;
    boolean autoSize;
    int maxWidth, shadowX, shadowY;
    boolean hasShadow, hasOutline, wordWrap;

    @Override
    public void apply(DataReader r, int dataPos) {
        r.seekOffsetTable(dataPos, 5);
        ObjectType typeHolder = ObjectType.Text;
        fontName = r.readStringRef();
        fontSize = r.readShort();
        maxWidth = r.readInt24();
        align = r.readByte();
        valign = r.readByte();
        leading = r.readShort();
        letterSpacing = r.readShort();
        r.readFlag();
        overflow = r.readByte();
        r.readFlag();
        r.readFlag();
        r.readFlag();
        wordWrap = r.readFlag();
        hasShadow = r.readFlag();
        if (hasShadow) {
            shadowX = r.readInt24();
            // The shadow's y offset is stored as a float and truncated toward zero, so 2.7 becomes
            // 2.
            shadowY = (int) r.readFloat();
        }
        hasOutline = r.readFlag();
        if (hasOutline) {
            r.readInt24();
            r.readFloat();
            r.readFloat();
        }
        autoSize = r.readFlag();
        r.seekOffsetTable(dataPos, 6);
        text = r.readStringRef(); //text
    }

}
