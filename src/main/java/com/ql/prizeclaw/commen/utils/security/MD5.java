/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes the 16-byte digest as hex text.
 */
package com.ql.prizeclaw.commen.utils.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为32位小写十六进制字符串
 */
public class MD5 {

    public static String encode(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // The mask gives an int from 0 to 255, and %02x pads it to two digits. For example, 10
            // becomes "0a" and -1 becomes "ff".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
