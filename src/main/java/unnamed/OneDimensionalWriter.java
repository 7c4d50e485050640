package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Encapsulates functionality and implementation that is common to one-dimensional barcodes.
 *
 */
public abstract class OneDimensionalWriter implements Writer {

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                                    BarcodeFormat format,
                                    int width, int height,
                                    Map<EncodeHintType,?> hints)
            throws WriterException {
        // Empty contents are rejected; a null string throws NullPointerException here.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Negative size is not allowed. Input: " + width + 'x' + height);
        }

        int sidesMargin = getDefaultMargin();
        // A MARGIN hint overrides the default. Its toString must parse as an int, or
        // NumberFormatException is thrown.
        if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
            sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
        }

        boolean[] code = encodeBits(contents);
        return renderBits(code, width, height, sidesMargin);
    }

    /**
     * Encode the contents to boolean array expression of one-dimensional barcode.
     * Start code and end code should be included in result, and side margins should not be included.
     *
     * @param contents barcode contents to encode
     * @return a {@code boolean[]} of horizontal pixels (false = white, true = black)
     */
    public abstract boolean[] encodeBits(String contents);

    /**
     * @return a matrix whose set regions are the black bars of the code
     */
    private static BitMatrix renderBits(boolean[] code, int width, int height, int sidesMargin) {
        int inputWidth = code.length;
        // Add quiet zone on both sides.
        int fullWidth = inputWidth + sidesMargin;
        // A requested width below fullWidth, including 0, widens the output to fullWidth, so
        // multiple is at least 1.
        int outputWidth = Math.max(width, fullWidth);
        // A height of 0 still renders one row.
        int outputHeight = Math.max(1, height);

        // Example: 95 code bits with margin 10 give fullWidth 105. With width 300, multiple is 300
        // / 105 = 2 and leftPadding is (300 - 190) / 2 = 55.
        int multiple = outputWidth / fullWidth;
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
            if (code[inputX]) {
                output.setRegion(outputX, 0, multiple, outputHeight);
            }
        }
        return output;
    }

    /**
     * Appends the given pattern to the target array starting at pos.
     *
     * @param target encoded expression as a series of {@code boolean}
     *  denoting black/white pixels
     * @param pos position to start encoding at in {@code target}
     * @param pattern encoding of the pattern to write to {@code target}
     * @param startColor start color of the pattern: white or black
     * @return the number of elements added to target.
     */
    protected static int fillRuns(boolean[] target, int pos, int[] pattern, boolean startColor) {
        // Pattern entries are run lengths of alternating colours. Target must have room for pos
        // plus the sum of all entries; that sum is returned.
        boolean color = startColor;
        int numAdded = 0;
        for (int len : pattern) {
            for (int j = 0; j < len; j++) {
                target[pos] = color;
                pos++;
            }
            numAdded += len;
            color = !color; // flip color after each segment
        }
        return numAdded;
    }

    /**
     * Subclasses override this to change the default quiet zone; a MARGIN hint still wins.
     */
    public int getDefaultMargin() {
        // Margin required around edges.
        return 10;
    }
}
