/*
 * Computes the MD5 digest of a byte array and returns it as a 32-character lowercase hex string.
 * md5Hex passes the algorithm name through digestToString and digestToChars to getDigest, which
 * obtains a new MessageDigest on each call and turns a missing algorithm into an
 * IllegalStateException. toHexChars then writes two characters for each digest byte.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hex {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static String digestToString(String s, byte[] input) {
        char[] digest = digestToChars(s, input);
        return new String(digest);
    }

    public static String md5Hex(byte[] data) {
        return digestToString("MD5", data);
    }

    private static char[] digestToChars(String algorithm, byte[] input) {
        return toHexChars(digest2(algorithm, input));
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + algorithm + "\"", e);
        }
    }

    private static byte[] digest2(final String algorithm, final byte[] input) {
        return getDigest(algorithm).digest(input);
    }

    private static char[] toHexChars(final byte[] digest) {
        int i = 0;
        // Sized for the 16 bytes MD5 produces, two hex characters per byte.
        final char[] chars = new char[32];
        for (final byte dataByte : digest) {
            // The mask keeps only the top nibble even for negative bytes; e.g. byte 0xAB (-85)
            // gives high 10 and low 11, written as "ab".
            final int high = (dataByte >>> 4) & 0x0F;
            final int low = dataByte & 0x0F;
            chars[i] = HEX_DIGITS[high];
            i++;
            chars[i] = HEX_DIGITS[low];
            i++;
        }
        return chars;
    }
}
