/*
 * Reads a label record in stream order: name and text string references, an optional 24-bit
 * maximum width behind a flag, then an int count.
 */
package com.ui;

class LabelDataReader implements ActionHandler {
  int maxWidth;
  boolean hasMaxWidth;
  
  String name;
  int count;
  String text;

  @Override
  public void apply(DataReader reader, int offset) {
    final ObjectType type = ObjectType.Label;
    this.name = reader.readStringRef();
    this.text = reader.readStringRef();
    hasMaxWidth = reader.readFlag();
    if(hasMaxWidth)
      this.maxWidth = reader.readInt24();
    this.count = reader.readInt();
  }

}
