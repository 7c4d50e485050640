package unnamed;

/**
 * The Codabar characters and their patterns: seven elements, bar first, alternating bar and
 * space; a 1 bit (read from the high bit) marks a wide element.
 */
final class CodabarAlphabet {
    static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();

    static final int[] CHARACTER_ENCODINGS = {
        0x03, 0x06, 0x09, 0x60, 0x12, 0x42, 0x21, 0x24, 0x30, 0x48, // 0-9
        0x0c, 0x18, 0x45, 0x51, 0x54, 0x15, // - $ : / . +
        0x1a, 0x29, 0x0b, 0x0e, // A-D
    };

    private CodabarAlphabet() {
    }

    static boolean arrayContains(char[] array, char key) {
        for (char c : array) {
            if (c == key) {
                return true;
            }
        }
        return false;
    }
}
