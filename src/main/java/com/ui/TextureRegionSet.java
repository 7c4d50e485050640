/*
 * Parses a region set from a DataReader through an offset table relative to the start position.
 * Section 0 gives the name. Section 1 lists id and name pairs, indexed both ways. Section 2 lists
 * entries that each carry id and key arrays. Values that are not kept are still read so the reader
 * stays aligned, and each entry ends by jumping to its recorded end.
 */
package com.ui;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

class TextureRegionSet {
    String name;
    String[] names;
    int[] ids;
    RegionEntry[] entries;
    ObjectIntMap<String> nameIndex;
    IntIntMap idToIndex;
    int indexStatus;

    void read(DataReader buffer) {
        int start = buffer.getPosition();
        buffer.seekOffsetTable(start, 0);

        this.name = buffer.readStringRef();
        buffer.readFlag();

        buffer.seekOffsetTable(start, 1);
        int count = buffer.readShort();
        // indexStatus is -1 when section 1 is empty and 0 otherwise.
        this.indexStatus = -1;
        if (count > 0) {
            this.indexStatus = 0;
            this.ids = new int[count];
            this.names = new String[count];
            this.idToIndex = new IntIntMap(count);
            this.nameIndex = new ObjectIntMap<>(count);
            for (int i = 0; i < count; i++) {
                String idStr = buffer.readStringRef();
                // A null or empty id leaves ids[i] at 0 and adds no idToIndex mapping; a
                // non-numeric id throws NumberFormatException.
                if (idStr != null && !idStr.isEmpty()) {
                    int id = Integer.parseInt(idStr);
                    this.ids[i] = id;
                    this.idToIndex.put(id, i);
                }
                this.names[i] = buffer.readStringRef();
                // A repeated name keeps the later index, since put overwrites the earlier one.
                this.nameIndex.put(this.names[i], i);
            }
        }

        buffer.seekOffsetTable(start, 2);
        count = buffer.readShort();
        if (count > 0) {
            this.entries = new RegionEntry[count];
            for (int i = 0; i < count; i++) {
                // The end position is the read value plus the position after the read. For
                // example, a value of 40 with the position at 102 after the read gives 142.
                int pos = buffer.readShort() + buffer.getPosition();
                int addrType = buffer.readByte();
                RegionEntry entry = new RegionEntry();
                this.entries[i] = entry;

                int count2 = buffer.readShort();
                if (count2 > 0) {
                    entry.ids = new int[count2];
                    for (int j = 0; j < count2; j++) {
                        String idStr = buffer.readStringRef();
                        if (idStr != null && !idStr.isEmpty()) {
                            entry.ids[j] = Integer.parseInt(idStr);
                        }
                    }
                }

                count2 = buffer.readShort();
                if (count2 > 0) {
                    entry.keys = new int[count2];
                    for (int j = 0; j < count2; j++) {
                        String idStr = buffer.readStringRef();
                        if (idStr != null && !idStr.isEmpty()) {
                            entry.keys[j] = Integer.parseInt(idStr);
                        }
                    }
                }

                // Type 0 and other types carry different trailing fields, all of which are
                // discarded here.
                if (addrType == 0) {
                    buffer.readStringRef();
                    buffer.readInt();
                    buffer.readFloat();
                    buffer.readFlag();
                } else {
                    buffer.readStringRef();
                    buffer.readStringRef();
                    String val2 = buffer.readStringRef();
                    if (val2 != null && !val2.isEmpty())
                        Integer.parseInt(val2);
                }

                // Jumping to pos skips any bytes of the entry that this loop did not read.
                buffer.setPosition(pos);
            }
        }
    }

    static class RegionEntry {
        int[] keys;
        int[] ids;
    }
}
