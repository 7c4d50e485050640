/*
 * Implements the XXTEA block cipher over 32-bit words. toInts packs bytes little-endian into ints.
 * encrypt appends the byte length as an extra word before enciphering, and decrypt has toBytes
 * check that word and trim the output to it. The default methods use the four static KEY fields as
 * the key.
 */
package com.ui;

public final class XxteaCipher {

    /* Tea Encryption Class */
    static int KEY_A = 0x00000000;
    static int KEY_B = 0x00000000;
    static int KEY_C = 0x00000000;
    static int KEY_D = 0x00000000;

    public static final byte[] encrypt(byte[] b, int[] key) {
        if (b.length == 0) {
            return b;
        }
        return toBytes(encryptInts(toInts(b, true), key), false);
    }

    private static int mix(int sum, int y, int z, int p, int e, int[] k) {
        // Round function shared by both directions; the key word is picked by (p & 3) ^ e, so the
        // key needs at least four entries.
        return (sum ^ y) + (k[p & 3 ^ e] ^ z) ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
    }

    public static final byte[] decrypt(byte[] b, int[] key) {
        if (b.length == 0) {
            return b;
        }
        return toBytes(decryptInts(toInts(b, false), key), true);
    }

    private static int[] decryptInts(int[] v, int[] k) {
        final int n = v.length - 1;
        // Input of fewer than two words is returned unchanged.
        if (n < 1) {
            return v;
        }
        int z = v[n], y = v[0], sum, e;
        // Round count; e.g. 10 bytes pack into 3 words plus the length word, so n + 1 = 4 and q =
        // 6 + 52 / 4 = 19.
        int p, q = 6 + 52 / (n + 1);
        // sum starts at the value encryption ends with and steps back to zero with wrapping int
        // arithmetic, undoing the rounds in reverse.
        for (sum = q * 0x9E3779B9; sum != 0; sum -= 0x9E3779B9) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mix(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mix(sum, y, z, 0, e, k);
        }
        return v;
    }

    public static final byte[] encryptDefault(byte[] b) {
        if (b.length == 0) {
            return b;
        }
        return encrypt(b, new int[]{KEY_C, KEY_B, KEY_A, KEY_D});
    }

    public static final byte[] decryptDefault(byte[] b) {
        if (b.length == 0) {
            return b;
        }
        return toBytes(decryptInts(toInts(b, false), new int[]{KEY_C, KEY_B, KEY_A, KEY_D}), true);
    }

    private static int[] encryptInts(int[] v, int[] k) {
        final int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z = v[n], y = v[0], sum = 0, e;
        int p, q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += 0x9E3779B9;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mix(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mix(sum, y, z, n, e, k);
        }
        return v;
    }

    public static int[] toInts(byte[] b, boolean iflag) {
        // The word count rounds up; e.g. 10 bytes give 3 words, and with iflag a fourth word holds
        // the length 10.
        int n = (b.length & 0x03) == 0 ? (b.length >>> 2) : ((b.length >>> 2) + 1);
        int[] result;
        if (iflag) {
            result = new int[n + 1];
            result[n] = b.length;
        } else {
            result = new int[n];
        }
        n = b.length;
        for (int i = 0; i < n; i++) {
            result[i >>> 2] |= (0x000000FF & (int) b[i]) << ((i & 0x03) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] v, boolean iflag) {
        int n = v.length << 2;
        byte[] result;
        if (iflag) {
            int m = v[v.length - 1];
            n -= 4;
            // The stored length must fit in the last data word: with 4 words n is 12, so only
            // lengths 9 to 12 pass and anything else returns null.
            if ((m < n - 3) || (m > n)) {
                return null;
            }
            n = m;
        }
        result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }

}
