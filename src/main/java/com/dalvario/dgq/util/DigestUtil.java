package com.dalvario.dgq.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名用到的摘要与域名
 */
public class DigestUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制
     */
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The & 0x0f mask drops the sign extension of negative bytes. Byte 0xA3 gives 'a'
                // and then '3'.
                chars[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 与 UTF-8 是每个 JVM 都必须提供的
            throw new IllegalStateException(e);
        }
    }

    /**
     * 地址中的主机名，不含协议、用户信息、端口与路径；
     * 如 "http://api.example:8080/a/b?c=1" 得到 "api.example"
     */
    public static String getHostFromUrl(String url) {
        String rest = url;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            // This skips the three characters of "://". Without a scheme the whole string is
            // parsed as host onward.
            rest = rest.substring(scheme + 3);
        }
        int end = rest.length();
        // The host ends at whichever of path, query or fragment comes first. For "h?x/y", the '?'
        // at index 1 wins.
        for (char c : new char[]{'/', '?', '#'}) {
            int index = rest.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        rest = rest.substring(0, end);
        // Everything up to the last '@' is user info. For "u@p@host", the result is "host".
        int at = rest.lastIndexOf('@');
        if (at >= 0) {
            rest = rest.substring(at + 1);
        }
        // Whatever follows the first ':' is treated as the port and dropped.
        int colon = rest.indexOf(':');
        if (colon >= 0) {
            rest = rest.substring(0, colon);
        }
        return rest;
    }
}
