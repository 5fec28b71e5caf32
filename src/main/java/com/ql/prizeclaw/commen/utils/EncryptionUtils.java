/*
 * Encrypts and decrypts text under a password. The key is the SHA-256 digest of the password, used
 * as AES key material. Each encryption gets a fresh random 16-byte IV, and the output is Base64 of
 * the IV followed by the CBC ciphertext. decryptWithPassword reads exactly that layout back, so
 * both methods depend on the same IV_LENGTH, TRANSFORMATION and Base64 flag. No state is kept
 * between calls.
 */
package com.ql.prizeclaw.commen.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用口令加解密文字：AES/CBC，密钥是口令的 SHA-256，随机 IV 放在密文前面，结果用 Base64 表示
 */
public class EncryptionUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Equal to the AES block size. The first 16 bytes of every decoded message are the IV.
     */
    private static final int IV_LENGTH = 16;

    public static String encryptWithPassword(String password, String plainText) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // Because the IV is new on every call, encrypting the same text twice gives different
        // output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(password), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF_8));
        // Layout is [IV][ciphertext]. For example, 5 bytes of text pad to one 16-byte block, so
        // out is 32 bytes, which encodes to 44 Base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        // NO_WRAP keeps the result on one line with no line breaks.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * 口令不对或文字不是本类加密的结果时抛 GeneralSecurityException
     */
    public static String decryptWithPassword(String password, String cipherText) throws GeneralSecurityException {
        byte[] data;
        try {
            data = Base64.decode(cipherText, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not base64", e);
        }
        // Data of 16 bytes or less holds no ciphertext block after the IV, so it is rejected
        // before the cipher runs.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(password), new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
        // Decryption runs over the bytes after the IV. A wrong password typically fails here as a
        // padding error, which is a GeneralSecurityException.
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, UTF_8);
    }

    private static SecretKeySpec key(String password) throws GeneralSecurityException {
        // The same password always gives the same 32-byte digest, and a 32-byte key selects
        // AES-256.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
