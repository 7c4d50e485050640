package unnamed;

import com.google.zxing.common.BitArray;

/**
 * One step of an encoded message, chained to the step before it; writeRun appends its bits.
 */
abstract class BitEncoder {
    private final BitEncoder previous;

    BitEncoder(BitEncoder previous) {
        this.previous = previous;
    }

    public abstract void writeRun(BitArray bitArray, byte[] text);
}
