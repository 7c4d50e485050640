/*
 * Reads a fill setting from the record at pos: an optional 24-bit value behind a flag, a FillMode
 * ordinal byte, then an int and a flag that are read and discarded.
 */
package com.ui;

class FillModeReader implements ActionHandler {
  int value;
  FillMode mode;
  boolean hasValue;
  @Override
  public void apply(DataReader reader, int pos) {
    final ObjectType type = ObjectType.MovieClip;
    reader.seekOffsetTable(pos, 5);
    this.hasValue = reader.readFlag();
    if(this.hasValue)
      this.value = reader.readInt24();
    this.mode = FillMode.values()[reader.readByte()];
    reader.readInt();
    reader.readFlag();
  }
}
