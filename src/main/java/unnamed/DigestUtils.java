/*
 * Computes an MD5 digest of a byte array and returns it as a 32-character lowercase hex string. It
 * gets a fresh MessageDigest for each call and turns each digest byte into two hex characters.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
    private static final char[] HEX_CHARS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    private static char[] digestToChars(String algorithm, byte[] input) {
        byte[] hash = digest(algorithm, input);
        return toHex(hash);
    }

    private static String digestToString(String algorithm, byte[] input) {
        char[] chars = digestToChars(algorithm, input);
        return new String(chars);
    }

    /**
     * Reads exactly 16 bytes, the MD5 digest length. For example, byte 0xA3 is -93 as a signed
     * byte: b >>> 4 widens it to int first, and the & 15 keeps 10, giving 'a', while b & 15 gives
     * 3, giving '3'.
     */
    private static char[] toHex(byte[] hash) {
        char[] result = new char[32];

        for (int i = 0; i < 32; i += 2) {
            byte b = hash[i / 2];
            result[i] = HEX_CHARS[b >>> 4 & 15];
            result[i + 1] = HEX_CHARS[b & 15];
        }

        return result;
    }

    public static String md5Hex(byte[] input) {
        return digestToString("MD5", input);
    }

    /**
     * A fresh instance on each call means no digest state is shared between calls or threads.
     */
    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm is rethrown as an unchecked IllegalStateException.
            throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + algorithm + "\"", e);
        }
    }

    private static byte[] digest(String algorithm, byte[] input) {
        MessageDigest digest = getDigest(algorithm);
        return digest.digest(input);
    }
}
