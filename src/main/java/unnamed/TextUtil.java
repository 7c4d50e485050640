/*
 * Collapses whitespace and turns a string's UTF-8 bytes into a fixed-length array of unsigned
 * values.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.Charset;

public class TextUtil {

    /**
     * Each byte is masked to 0..255. Longer input is cut off at length and shorter input is padded
     * with 0, so "a  b" with length 5 becomes [97, 32, 98, 0, 0]. A multi-byte character can be
     * split at the cut.
     */
    static int[] toPaddedBytes(final String string, final int length) {
        final int[] bytes = new int[length];
        final byte[] stringBytes = normalizeWhitespace(string).getBytes(Charset.forName("UTF-8"));
        for (int i = 0; i < length; i++) {
            if (i < stringBytes.length) {
                bytes[i] = stringBytes[i] & 0xff;
            } else {
                bytes[i] = 0;
            }
        }
        return bytes;
    }

    static String normalizeWhitespace(final String text) {
        // Trims the text, splits it on runs of whitespace and rejoins the pieces with single
        // spaces.
        return TextUtils.join(" ", text.trim().split("\\s+"));
    }
}
