/*
 * Hashes a string with MD5, using the named charset or the platform default when the name is null
 * or empty, and returns the digest as 32 lowercase hex characters, two per byte.
 */
package com.dalvario.modules.dagongloan.payDialog;

import java.security.MessageDigest;

public class Md5Util2 {

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    private static String toHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 转换byte到16进制
     *
     * @param b 要转换的byte
     * @return 16进制格式
     */
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            // Java bytes are signed, so -1 becomes 255 here, which prints as "ff".
            n = 256 + n;
        }
        // High nibble then low nibble: 171 gives 10 and 11, so "ab".
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * MD5编码
     *
     * @param origin 原始字符串
     * @return 经过MD5加密之后的结果
     */
    public static String md5(String origin, String charsetname) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetname == null || "".equals(charsetname))
                resultString = toHex(md.digest(resultString.getBytes()));
            else
                resultString = toHex(md.digest(resultString.getBytes(charsetname)));
        } catch (Exception exception) {
        }
        // If an exception was swallowed, this is the unhashed input, or null when origin is null.
        return resultString;
    }
}
