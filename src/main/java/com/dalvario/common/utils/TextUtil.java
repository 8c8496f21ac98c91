package com.dalvario.common.utils;

/**
 * 字符串工具
 */
public class TextUtil {

    /**
     * null 或长度为 0 时为空；只含空格的字符串不算空
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 两个都为 null 时相等；逐字符比较，String 与其他 CharSequence 也可比较
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        // This also covers both being null.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Two Strings use String.equals. Mixed types fall through to the per-character loop.
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        int length = a.length();
        if (length != b.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全角转半角：全角空格(U+3000)转为普通空格，U+FF01..U+FF5E 转为对应的 ASCII 字符，其余不变。
     * 用于中文标题排版，避免全角标点把行撑开。null 原样返回。
     */
    public static String full2half(String input) {
        if (input == null) {
            return null;
        }
        // Works on a copy, so the input String is unchanged.
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // Full-width characters sit 0xFEE0 above ASCII. U+FF01 becomes 0x21 '!', and
                // U+FF5E becomes 0x7E '~'.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
