package com.dalvario.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Util {

    /**
     * Lookup table for one hex digit per 4-bit value, 0 to 15.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制
     */
    public static String encode(String text) {
        try {
            // Every JVM supports UTF-8, so the catch below should not run in practice.
            return encode(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so >> 4 carries the sign. The mask keeps only the high
                // nibble. For example, 0xA7 (-89) >> 4 gives -6, and & 0x0f gives 0xA, so the
                // output is "a7".
                chars[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            // 每个 JVM 都必须提供 MD5
            throw new IllegalStateException(e);
        }
    }

    /**
     * 16 位 MD5：32 位结果的第 9 到 24 位
     */
    public static String encrypt16(String text) {
        // Takes characters 8 to 23 of the 32, which is 16 characters.
        return encode(text).substring(8, 24);
    }
}
