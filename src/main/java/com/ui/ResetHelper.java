package com.ui;

class ResetHelper {
    // Reads past the entry's data without keeping it.
    ResetHelper(DataReader reader) {
        // The flag is read before the int, and this order must match the stream.
        reader.readFlag();
        reader.readInt();
    }
}
