/*
 * Turns a text into the cipher text used for the sso token. The constructor derives the key once,
 * and encrypt can then be called any number of times on the same instance.
 */
package com.pribero.aipingke.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC/PKCS5 encryption of a text for the sso token (see SharedPreUtil.getToken(String)).
 * The key is the SHA-256 of the app's token key and the IV is sixteen zero bytes; the cipher text
 * is given as Base64 in the default form, which breaks lines, so callers strip the whitespace.
 */
public class AESCrypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    // The key is not part of this code base; the placeholder follows the other keys of the app.
    private static final String TOKEN_KEY = "YOUR_AES_TOKEN_KEY";

    /**
     * Sixteen bytes because AES blocks, and so CBC IVs, are 16 bytes long.
     */
    private static final byte[] IV = new byte[16];

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    /**
     * SHA-256 yields exactly 32 bytes whatever the length of the key text, which is the key size
     * AES-256 needs.
     */
    public AESCrypt() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(TOKEN_KEY.getBytes("UTF-8"));
        key = new SecretKeySpec(digest.digest(), "AES");
        iv = new IvParameterSpec(IV);
    }

    public String encrypt(String plainText) throws Exception {
        // A new Cipher for each call, because a Cipher keeps state between init and doFinal and
        // sharing one across calls or threads could mix their data.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // PKCS5 always adds 1 to 16 bytes: a 20-byte text becomes 32 bytes, and Base64 turns those
        // into 44 characters plus a trailing newline.
        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
}
