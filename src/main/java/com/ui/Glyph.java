/*
 * Holds the layout metrics and texture region of one font character, plus an optional two-level
 * table of byte values keyed by a second character.
 */
package com.ui;

class Glyph {
    public char code;

    public boolean dirty = false;

    public float width = 0.0F;

    public float height = 0.0F;

    public float offsetX = 0.0F;

    public float offsetY = 0.0F;

    public float advance = 0.0F;

    public float lineHeight = 0.0F;

    public UvRegion region = null;

    public byte[][] pages;

    Glyph() {
    }

    Glyph(char newCode, UvRegion newRegion) {
        this.code = newCode;
        this.region =  newRegion;
    }

    /**
     * The top 7 bits of key pick a page and the low 9 bits a slot, so 'A' (65) reads page 0, slot
     * 65; a missing table or page gives 0.
     */
    public int lookup(char key) {
        if (pages == null) {
            return 0;
        }
        else {
            byte[] page = pages[key >>> 9];
            if (page != null) {
                return page[key & 0x1ff];
            } else {
                return 0;
            }
        }
    }


    @Override
    public String toString() {
        return "GFontGlyph: code=" + (int)code + ",width=" + width + ",height=" + height
                + "offsetX=" + offsetX + ",offsetY=" + offsetY + ",advance=" + advance
                + ",lineHeight=" + lineHeight;
    }
}
