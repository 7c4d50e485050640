/*
 * Decodes fill settings from a DataReader in a fixed order: an optional 24-bit value, the fill
 * mode, the fill method, and then a parameter byte, a flag and a float only when the method isn't
 * None.
 */
package com.ui;

class FillAction implements ActionHandler {
    int value;
    FillMethod fillMethod;
    boolean fillFlag;
    float fillAmount;
    FillMode fillMode;
    byte fillParam;
    boolean hasValue ;

    @Override
    public void apply(DataReader buffer, int version) {
        ObjectType type = ObjectType.Image;
        buffer.seekOffsetTable(version, 5);

        hasValue = buffer.readFlag();
        if(hasValue) {
            value = buffer.readInt24();
        }

        // Ordinals index values() directly, so a negative or out-of-range byte throws.
        fillMode = FillMode.values()[buffer.readByte()];

        byte method = buffer.readByte();

        fillMethod = FillMethod.values()[method];
        if(fillMethod != FillMethod.None) {

            fillParam = buffer.readByte();
            fillFlag = buffer.readFlag();
            fillAmount = buffer.readFloat();
        }
    }
}
