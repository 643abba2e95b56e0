/*
 * Turns bytes into their MD5 hex text; StringUtils.getMD5Str feeds it the UTF-8 bytes of a string.
 */
package com.activity.pdframework.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * The MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String getMD5(byte[] source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(source);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask drops sign extension: byte -1 shifted is still -1, and & 0xf gives 15,
                // digit "f".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so a missing one is treated as a
            // broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
