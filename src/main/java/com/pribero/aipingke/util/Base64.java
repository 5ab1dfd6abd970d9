/*
 * Encodes bytes as Base64 text. Each group of three bytes becomes four alphabet characters, and a
 * final one or two bytes are padded with '=' to four characters. An empty array gives an empty
 * string.
 */
package com.pribero.aipingke.util;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks).
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        // Reserves four characters for each started group of three bytes, e.g. 5 bytes give (5 +
        // 2) / 3 * 4 = 8.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        int i = 0;
        while (i + 2 < data.length) {
            // Masking with 0xff stops a negative byte from sign-extending into the higher bits of
            // the 24-bit group.
            int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
            sb.append(ALPHABET[(n >> 18) & 0x3f]);
            sb.append(ALPHABET[(n >> 12) & 0x3f]);
            sb.append(ALPHABET[(n >> 6) & 0x3f]);
            sb.append(ALPHABET[n & 0x3f]);
            i += 3;
        }
        int rest = data.length - i;
        // One byte left gives two characters and "==", e.g. "M" becomes "TQ=="; two bytes left
        // give three characters and "=", e.g. "Ma" becomes "TWE=".
        if (rest == 1) {
            int n = (data[i] & 0xff) << 16;
            sb.append(ALPHABET[(n >> 18) & 0x3f]);
            sb.append(ALPHABET[(n >> 12) & 0x3f]);
            sb.append("==");
        } else if (rest == 2) {
            int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
            sb.append(ALPHABET[(n >> 18) & 0x3f]);
            sb.append(ALPHABET[(n >> 12) & 0x3f]);
            sb.append(ALPHABET[(n >> 6) & 0x3f]);
            sb.append('=');
        }
        return sb.toString();
    }
}
