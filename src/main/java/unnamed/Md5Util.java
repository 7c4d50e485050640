/*
 * Hashes a string with MD5 into uppercase hex, falling back to the decimal String.hashCode when
 * MD5 is unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String str) {
        String hash;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that encoding.
            md5.update(str.getBytes());
            hash = toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            hash = String.valueOf(str.hashCode());
            e.printStackTrace();
        }
        return hash;
    }

    public static final String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            // Pads single-digit bytes so that each byte always gives two characters; for example,
            // 0x0A gives "a", which is written as "0A".
            if (hexString.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexString.toUpperCase());
        }
        return stringBuffer.toString();
    }
}
