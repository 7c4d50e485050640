/*
 * Reads big-endian values from a window of a byte array that starts at offset, with position
 * counted from that offset. Strings are stored either inline as length-prefixed modified UTF-8 or
 * as 16-bit indexes into a shared table loaded by readStringTable. slice and seekOffsetTable move
 * between nested blocks, and slices share the parent's array and string table. Only readBytes
 * checks reads against limit.
 */
package com.ui;

import java.io.UTFDataFormatException;

public class DataReader {
    public String[] strings;
    public int stringTable;
    byte[] data;
    int position;
    int offset;
    int limit;

    public DataReader(byte[] data, int offset, int len) {
        this.data = data;
        position = 0;
        this.offset = offset;
        // a negative length means "up to the end of the array"
        if (len < 0) {
            limit = data.length - offset;
        } else {
            limit = len;
        }
    }

    public byte readByte() {
        // The window start is added to every access, so position never includes the offset.
        return data[offset + position++];
    }

    public int readInt() {
        int i = offset + position;
        position += 4;
        return ((data[i] & 0xFF) << 24) + ((data[i + 1] & 0xFF) << 16) + ((data[i + 2] & 0xFF) << 8) + ((data[i + 3] & 0xFF));
    }

    public int readInt24() {
        int i = readInt();
        // Consumes four bytes and keeps the top three; bytes 12 34 56 78 give 0x123456.
        return (i >> 8) & 0xFFFFFF;
    }

    public int readUnsignedShort() {
        int i = offset + position;
        position += 2;
        return 0xFFFF & (((data[i] & 0xFF) << 8) + ((data[i + 1] & 0xFF)));
    }

    public int skip(int n) {
        position += n;
        return position;
    }

    public long readUnsignedInt() {
        return (long) readInt() & 0xFFFFFFFFL;
    }

    public void setPosition(int value) {
        position = value;
    }

    public int getPosition() {
        return position;
    }

    public short readShort() {
        int i = offset + position;
        position += 2;
        return (short) (((data[i] & 0xFF) << 8) + ((data[i + 1] & 0xFF)));
    }

    // modified UTF-8 with a two-byte length prefix
    public String readUtf() throws UTFDataFormatException {
        short size = readShort();
        byte[] arr = new byte[size];
        char[] arrCh = new char[size];
        readBytes(arr, 0, size);
        int c, c2, c3, count = 0, count2 = 0;
        while (count < size) {
            // ASCII fast path: plain bytes are copied straight across until the first byte above
            // 127.
            c = 0xff & arr[count];
            if (c > 127) {
                break;
            }
            count++;
            arrCh[count2++] = (char) c;
        }
        while (count < size) {
            c = 0xff & arr[count];
            switch (c >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    count++;
                    arrCh[count2++] = (char) c;
                    break;
                case 12:
                case 13:
                    count += 2;
                    if (count > size) throw new UTFDataFormatException(
                            "malformed input: partial character at end");
                    c2 = arr[count - 1];
                    if ((c2 & 0xC0) != 0x80)
                        throw new UTFDataFormatException(
                                "malformed input around byte " + count);
                    // Two-byte form: bytes C3 A9 give ((0x03 << 6) | 0x29) = 0xE9.
                    arrCh[count2++] = (char) (((c & 0x1F) << 6) | (c2 & 0x3F));
                    break;
                case 14:
                    count += 3;
                    if (count > size) throw new UTFDataFormatException(
                            "malformed input: partial character at end");
                    c2 = arr[count - 2];
                    c3 = arr[count - 1];
                    if (((c2 & 0xC0) != 0x80) || ((c3 & 0xC0) != 0x80))
                        throw new UTFDataFormatException(
                                "malformed input around byte " + (count - 1));
                    // Three-byte form: 4 bits from the lead byte and 6 from each continuation byte
                    // make one 16-bit char.
                    arrCh[count2++] = (char) (((c & 0x0F) << 12) | ((c2 & 0x3F) << 6) | ((c3 & 0x3F) << 0));
                    break;
                default:
                    throw new UTFDataFormatException(
                            "malformed input around byte " + count);
            }
        }
        return new String(arrCh, 0, count2);
    }

    public char readChar() {
        return (char) readShort();
    }

    // 65534 marks null and 65533 marks an empty string
    public String readStringRef() {
        int id = readUnsignedShort();
        if (id == 65534) return null;
        if (id == 65533) return "";
        // Indexes past the end of the loaded table also give null.
        if (id >= strings.length) return null;
        return strings[id];
    }

    public DataReader slice() {
        int dataSize = readInt();
        // The sub-reader starts right after the 4-byte length and is limited to that length; the
        // parent then skips the whole block.
        DataReader dr = new DataReader(data, offset + position, dataSize);
        dr.strings = strings;
        dr.stringTable = stringTable;
        position += dataSize;
        return dr;
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public boolean readBoolean() {
        // Only the byte value 1 counts as true; any other value is false.
        boolean v = data[offset + position] == 1;
        position++;
        return v;
    }

    public boolean readFlag() {
        boolean flag = data[offset + position] == 1;
        position++;
        return flag;
    }

    public byte[] readBytes(byte[] target, int startPos, int len) {
        // A request past the window's end copies nothing and returns null without moving the
        // position.
        if (len > limit - position) {
            return null;
        }
        System.arraycopy(data, offset + position, target, startPos, len);
        position += len;
        return target;
    }

    public void readStringTable(int index) throws UTFDataFormatException {
        // Slot 4 of the offset table points at the string block: a 4-byte count followed by that
        // many UTF strings.
        seekOffsetTable(index, 4);
        int len = readInt();
        final String[] arr = new String[len];
        for (int i = 0; i < len; i++) {
            arr[i] = readUtf();
        }
        strings = arr;
    }

    // table header: entry count, entry width (1 = 16-bit, else 32-bit), then offsets relative to index
    public boolean seekOffsetTable(int index, int id) {
        int restore = position;
        position = index;
        if (id < (readByte() & 0xFF)) {
            int otSize = readByte();
            long otValue;
            if (otSize == 1) {
                // Example: id 2 with 16-bit entries skips 4 bytes past the two header bytes and
                // reads that entry; a non-zero value v moves position to index + v.
                position += id * 2;
                otValue = readUnsignedShort();
            } else {
                position += id * 4;
                otValue = readUnsignedInt();
            }
            if (otValue > 0) {
                position = (int) (index + otValue);
                return true;
            } else {
                // An empty slot or an id past the entry count leaves position where it was and
                // returns false.
                position = restore;
            }
        } else {
            position = restore;
        }
        return false;
    }
}
