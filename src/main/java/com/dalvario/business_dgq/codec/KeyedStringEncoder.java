/*
 * XORs alphanumeric text with a shared key and writes each result as hex after a prefix. The key
 * and prefix are static, so the first constructor with a non-empty key fixes them for every
 * instance; later keys are ignored. encode must follow that construction. Any character outside
 * 0-9, A-Z or a-z throws Error.
 */
package com.dalvario.business_dgq.codec;

/**
 * 用私钥对字符串做异或并转为十六进制
 */
public class KeyedStringEncoder {
    private static char[] key; // 私鈅
    private static String prefix;

    public KeyedStringEncoder(String keyStr) {
        // An empty key leaves the prefix unset and lets a later constructor replace it.
        if (key == null || key.length == 0) {
            key = keyStr.toCharArray();
            if (key.length > 0) {
                // 分割私鈅
                int mid = key.length >> 1;
                int hash = 0;
                for (int i = 0; i < mid; i++)
                    hash = hash * 31 + key[i];

                prefix = String.format("%s-", String.valueOf(hash));
            }
        }
    }

    /**
     * 加密字符串
     */
    public String encode(String content) {
        // Empty content returns just the prefix.
        char[] chars = content.toCharArray();

        int count = chars.length;
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0, j = 0; i < count; i++, j++) {
            // The key repeats cyclically: for a two-character key, content positions 0,1,2 use key
            // indexes 0,1,0.
            if (j == key.length)
                j = 0;
            char cc = chars[i];
            if ((cc > '/' && cc < ':') // 0~9
                    || (cc > '@' && cc < '[') // A~Z
                    || (cc > '`' && cc < '{')) { // a~z
                // For example 'A' (0x41) XOR 'b' (0x62) gives 0x23 and appends "23".
                sb.append(toHex(chars[i] ^ key[j]));
            } else {
                // Error is unchecked, and its message includes the whole input plus the offending
                // character.
                throw new Error(content + " : Strings that are not allowed!!! [ " + chars[i] + " ]");
            }
        }
        return sb.toString();
    }

    /**
     * Pads single digits to two, so 0 becomes "00"; values above 0xFF, which non-ASCII key
     * characters can give, produce more than two digits.
     */
    private static String toHex(int key) {
        String hex = Integer.toHexString(key);
        if (hex.length() == 1)
            hex = '0' + hex;
        return hex.toUpperCase();
    }
}
