/*
 * Reads a button's settings from a DataReader in a fixed field order. Some values are kept and
 * others are read only so the reader stays aligned.
 */
package com.ui;

class ButtonData implements ActionHandler {
    String downImage;
    String upImage;
    boolean checkable;
    boolean hasIcon;
    boolean enabled;
    String label;
    int width;
    int padding;
    int fontSize;

    @Override
    public void apply(DataReader reader, int offset) {
        ObjectType type = ObjectType.Button;

        this.upImage = reader.readStringRef();
        reader.readStringRef();
        this.downImage = reader.readStringRef();
        reader.readStringRef();

        // The icon flag gates a 24-bit value that is read and discarded; skipping that read would
        // shift every later field.
        this.hasIcon = reader.readFlag();
        if (this.hasIcon)
            reader.readInt24();

        this.width = reader.readInt();
        this.padding = reader.readShort();
        // Font size arrives as a string reference. Null or empty leaves fontSize at 0, and
        // non-numeric text throws NumberFormatException.
        String fontSizeStr = reader.readStringRef();
        if (fontSizeStr != null && !fontSizeStr.isEmpty())
            this.fontSize = Integer.parseInt(fontSizeStr);

        this.label = reader.readStringRef();
        this.checkable = reader.readFlag();
        if (this.checkable)
            reader.readFloat();

        this.enabled = reader.readFlag();
    }
}
