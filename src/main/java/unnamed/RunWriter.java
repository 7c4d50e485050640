/*
 * Writes a slice of a byte buffer into a zxing BitArray as a byte run: each byte goes out as 8
 * bits, with length headers placed before it where needed. The slice's start and length are fixed
 * at construction and stored as shorts, and toString shows its inclusive index range.
 */
package unnamed;

import com.google.zxing.common.BitArray;

final class RunWriter extends BitEncoder {

    private final short start;
    private final short length;

    RunWriter(BitEncoder core, int start, int length) {
        super(core);
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public void writeRun(final BitArray bitWriter, final byte[] buf) {
        for (int i = 0; i < this.length; i++) {
            // Runs of up to 62 bytes are split into two 5-bit length headers; longer runs use one 16-bit length
            boolean mark = false;
            if (i == 0) {
                mark = true;
            } else if (i == 0x1f && this.length <= 0x1f + 0x1f) {
                mark = true;
            }
            if (mark) {
                bitWriter.appendBits(0x1f, 5);
                int n;
                if (this.length <= 0x1f + 0x1f) {
                    if (i == 0) {
                        n = Math.min(this.length, 0x1f);
                    } else {
                        n = this.length - 0x1f;
                    }
                    bitWriter.appendBits(n, 5);
                } else {
                    // Lengths above 62 get a single header at i == 0 with a 16-bit count of length
                    // - 31; e.g. length 100 writes 69.
                    n = this.length - 0x1f;
                    bitWriter.appendBits(n, 16);
                }
            }
            bitWriter.appendBits(buf[this.start + i], 8);
        }
    }

    @Override
    public String toString() {
        // The end index is inclusive; e.g. start 4 and length 3 print <4::6>.
        return "<" + this.start +
                "::" + (this.start + this.length - 1) + '>';
    }
}
