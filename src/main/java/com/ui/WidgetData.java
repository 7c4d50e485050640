/*
 * Decodes a widget's settings from a DataReader using offset-table blocks for positionIndex. Block
 * 5 holds sizing, alignment, margins, optional bounds and visibility. Block 7 holds scroll
 * settings and is read only when visibility is Scroll, after which the reader returns to block 5.
 * Block 8 holds the style name and the child entries. Block 6 holds a short. Reads must follow the
 * stored layout exactly, so values that are not kept are still read to keep later fields aligned.
 */
package com.ui;

class WidgetData implements ActionHandler {

    short marginLeft;
    short marginTop;
    short marginRight;
    short marginBottom;
    boolean wrap;
    VerticalAlign verticalAlign;
    Visibility visibility;
    AlignType align;
    int boundX;
    int boundY;
    int boundWidth;
    int boundHeight;
    boolean hasSize;
    String styleName;
    LayoutMode sizing;
    ScrollData scroll;


    @Override
    public void apply(DataReader dr, int positionIndex) {
        ObjectType widgetType = ObjectType.List;
        dr.seekOffsetTable(positionIndex, 5);
        // Enum bytes index values() by ordinal; an out-of-range byte throws
        // ArrayIndexOutOfBoundsException.
        sizing = LayoutMode.values()[dr.readByte()];
        TouchMode touchMode = TouchMode.values()[dr.readByte()];
        align = AlignType.values()[dr.readByte()];
        verticalAlign = VerticalAlign.values()[dr.readByte()];
        marginLeft = dr.readShort();
        marginTop = dr.readShort();
        marginRight = dr.readShort();
        marginBottom = dr.readShort();
        wrap = dr.readFlag();
        TextCurve curve = TextCurve.values()[dr.readByte()];
        short zoneAndHandler = dr.readShort();
        hasSize = dr.readFlag();
        // Bounds are present only when the flag is set; otherwise the fields keep their current
        // values.
        if (hasSize) {
            boundX = dr.readInt();
            boundY = dr.readInt();
            boundWidth = dr.readInt();
            boundHeight = dr.readInt();
        }
        visibility = Visibility.values()[dr.readByte()];
        if (visibility == Visibility.Scroll) {
            // The position is saved and restored so that reading resumes in block 5 after the
            // detour to block 7.
            int pos = dr.getPosition();
            dr.seekOffsetTable(positionIndex, 7);
            scroll = new ScrollData();
            scroll.read(dr);
            dr.setPosition(pos);
        }
        // A set flag is followed by 8 bytes that are skipped.
        if (dr.readFlag()) {
            dr.skip(8);
        }
        dr.seekOffsetTable(positionIndex, 8);
        styleName = dr.readStringRef();
        int widgetCount = dr.readShort();
        // With a count of 0, children is left as it was, null on a fresh object.
        if (widgetCount > 0) {
            children = new ChildEntry[widgetCount];
        }
        for (int i = 0; i < widgetCount; i++) {
            ChildEntry child = new ChildEntry();
            children[i] = child;
            // Each entry starts with its byte length from just after that short; e.g. length 12 at
            // position 102 gives an end of 114.
            int skipCount = dr.readShort();
            int marker = dr.getPosition();
            skipCount += marker;
            String name = dr.readStringRef();
            // A null name falls back to styleName; if that is null or empty, the entry stays with
            // null fields and the reader jumps to its end.
            if (name == null) {
                name = styleName;
                if (name == null || name.isEmpty()) {
                    dr.setPosition(skipCount);
                    continue;
                }
            }
            child.name = name;
            child.url = dr.readStringRef();
            String text = dr.readStringRef();

            child.component = dr.readStringRef();
            String title = dr.readStringRef();

            String icon = dr.readStringRef();
            // Jumping to the entry's end skips any trailing fields not read above.
            dr.setPosition(skipCount);
        }
        dr.seekOffsetTable(positionIndex, 6);
        short activeFlag = dr.readShort();
    }
    ChildEntry[] children;

    class ScrollData {
        int padTop;
        int padBottom;
        boolean hasPadding;
        int flags;
        ScrollDirection direction;
        int padRight;
        boolean clip;
        int padLeft;
        boolean autoHide;
        boolean showBar = true;

        /**
         * Reads direction, overflow mode, a flag word, optional padding and five look names, then
         * splits the flag word into options.
         */
        void read(DataReader dr) {
            direction = ScrollDirection.values()[dr.readByte()];
            OverflowMode policy = OverflowMode.values()[dr.readByte()];
            flags = dr.readInt();
            hasPadding = dr.readFlag();
            // The four padding ints are present only when the flag is set, in left, top, right,
            // bottom order.
            if (hasPadding) {
                padLeft = dr.readInt();
                padTop = dr.readInt();
                padRight = dr.readInt();
                padBottom = dr.readInt();
            }
            String primaryLook = dr.readStringRef();
            String floatScroller = dr.readStringRef();
            String fullScroller = dr.readStringRef();
            String horizontalScroller = dr.readStringRef();
            String verticalScroller = dr.readStringRef();
            boolean touchEffect = (flags & 0x1) != 0;
            boolean mouseScroll = (flags & 0x2) != 0;
            boolean smooth = (flags & 0x4) != 0;
            // Bit 0x8 sets autoHide and bit 0x200 sets clip.
            autoHide = (flags & 0x8) != 0;
            boolean hArrowHide = (flags & 0x10) != 0;
            boolean vArrowHide = (flags & 0x20) != 0;
            // Bit 0x40 wins over 0x80; with neither set, showBar keeps its current value, true by
            // default.
            if ((flags & 0x40) != 0) {
                showBar = true;
            } else if ((flags & 0x80) != 0) {
                showBar = false;
            }
            boolean isMasked = (flags & 0x100) != 0;
            clip = (flags & 0x200) != 0;
        }
    }

    class ChildEntry {
        String name;
        String url;
        String component;
    }
}
