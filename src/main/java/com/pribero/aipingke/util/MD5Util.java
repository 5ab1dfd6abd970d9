/*
 * Hashes a string's UTF-8 bytes with MessageDigest and writes the 16 digest bytes as hex.
 */
package com.pribero.aipingke.util;

import java.security.MessageDigest;

/**
 * MD5 of a text (UTF-8) as 32 lower-case hex digits.
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String GetMD5Code(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask undoes sign extension: byte 0xA5 shifts to -6, and & 0x0f gives 10, so
                // the pair is "a5".
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            // Any exception, including the NullPointerException from a null input, gives an empty
            // string.
            e.printStackTrace();
            return "";
        }
    }
}
