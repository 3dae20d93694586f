/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters. It returns null only when the encoding or the algorithm is unavailable.
 */
package soldavio.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String text) {
        byte[] digest = null;
        try {
            byte[] bytes = text.getBytes("UTF-8");
            try {
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                messagedigest.update(bytes, 0, bytes.length);
                digest = messagedigest.digest();
            } catch (NoSuchAlgorithmException e2) {
                e2.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (digest != null && digest.length > 0) {
            int digestLength = digest.length;
            StringBuilder stringbuilder = new StringBuilder(digestLength * 2);
            for (int i = 0; i < digestLength; i++) {
                byte b = digest[i];
                // The masks stop sign extension of negative bytes: byte -1 is 0xff, so both
                // nibbles are 15 and the pair is written "ff".
                stringbuilder.append(HEX_DIGITS[(b & 240) >>> 4]);
                stringbuilder.append(HEX_DIGITS[b & 15]);
            }

            return stringbuilder.toString();
        } else {
            return null;
        }
    }
}
