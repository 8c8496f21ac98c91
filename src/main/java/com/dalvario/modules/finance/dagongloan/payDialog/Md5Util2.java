/*
 * Computes the MD5 digest of a string as lowercase hex. md5 encodes the string with the given
 * charset, or with the platform default when the charset is null or empty, and digests the bytes.
 * bytesToString then turns each of the digest's bytes into two characters through the digit table.
 */
package com.dalvario.modules.finance.dagongloan.payDialog;

import java.security.MessageDigest;

public class Md5Util2 {
    // 全局数组
    private final static String[] strDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
    
    // 返回形式为数字跟字符串
    private static String byteToArrayString(byte bByte) {
        int iRet = bByte;
        if (iRet < 0) {
            // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; byte -1 becomes 255,
            // which gives digits 15 and 15, written as "ff".
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return strDigits[iD1] + strDigits[iD2];
    }
    
    // 转换字节数组为16进制字串
    private static String bytesToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }
    
    // MD5加密后转换字符串
    public static String md5(String strObj, String charset) {
        String resultString = null;
        try {
            // On any exception, such as an unknown charset name, the catch keeps resultString as
            // the copied input, so the caller receives the plain text; null input ends up
            // returning null.
            resultString = new String(strObj);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charset == null || "".equals(charset)) {
                resultString = bytesToString(md.digest(resultString.getBytes()));
            } else {
                resultString = bytesToString(md.digest(resultString
                        .getBytes(charset)));
            }
        } catch (Exception e) {
        }
        // A successful digest is 16 bytes, so the result is 32 hex characters.
        return resultString;
    }
}
