/*
 * Two stateless crypto helpers: an MD5 hex digest of a string's UTF-8 bytes, and AES decryption of
 * a byte array with a string key. Both throw GeneralSecurityException rather than return a
 * fallback.
 */
package com.ht.adsdk.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /**
     * 32 lowercase hex characters.
     */
    public static String md5(String text) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros and prints the signed byte as unsigned, so byte -1 becomes
            // ff and 16 bytes always give 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * AES/ECB/PKCS5Padding; the key's UTF-8 bytes are the AES key, so a 32-character key is AES-256.
     */
    public static byte[] decrypt(byte[] data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 length must be 16, 24 or 32 bytes, or init throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // A wrong key or damaged data usually shows up here as BadPaddingException.
        return cipher.doFinal(data);
    }
}
