/*
 * Handler that moves to table entry 5 for index i, then consumes one byte and two ints.
 */
package com.ui;

class GroupWidget implements ActionHandler {
    @Override
    public void apply(DataReader reader, int i) {
        ObjectType type = ObjectType.Group;
        reader.seekOffsetTable(i, 5);
        reader.readByte();
        reader.readInt();
        reader.readInt();
    }
}
