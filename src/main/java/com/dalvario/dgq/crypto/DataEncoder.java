/*
 * Converts strings to and from DES/CBC/PKCS5 ciphertext that is carried as lowercase hex text.
 * encrypt UTF-8 encodes the text, encrypts it with encryptToBytes and hex-encodes the bytes with
 * bytesToHex. decrypt reverses this through decryptHex, which parses the hex with hexToBytes. Both
 * wrappers print any exception and return an empty string instead of throwing.
 */
package com.dalvario.dgq.crypto;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DataEncoder {

    // used both as the DES key and as the CBC IV
    private static String key = "";

    /**
     * On failure this returns the empty string. Successful output is never empty, because padding
     * alone gives an empty message one 8-byte block, which is 16 hex characters.
     */
    public static String encrypt(String text) {
        String result = "";
        try {
            result = bytesToHex(encryptToBytes(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decrypt(String text) {
        String result = "";
        try {
            result = decryptHex(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            System.in.read();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A fresh cipher is built on each call. The parsed bytes must be a whole number of 8-byte DES
     * blocks, or doFinal throws. The plaintext is turned into a String with the platform default
     * charset.
     */
    public static String decryptHex(String message) throws Exception {
        byte[] bytesrc = hexToBytes(message);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] retByte = cipher.doFinal(bytesrc);
        return new String(retByte);
    }

    /**
     * PKCS5 padding always adds 1 to 8 bytes, so the output is the next multiple of 8 above the
     * UTF-8 length. For example, a 5-byte message gives 8 bytes and an 8-byte message gives 16.
     */
    public static byte[] encryptToBytes(String message) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        return cipher.doFinal(message.getBytes("UTF-8"));
    }

    /**
     * Each pair of characters is parsed in base 16 and narrowed to a byte, so "ff" becomes -1.
     * Integer division of the length drops a trailing odd character, and non-hex characters throw
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = (byte) Integer
                    .parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bts;
    }

    /**
     * Masking with 0xFF gives 0..255, so -1 prints as "ff" and not "ffffffff". Values below 16 get
     * a leading zero, so 10 gives "0a". Every byte is therefore exactly two digits, which
     * hexToBytes relies on.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                hex = 0 + hex;
            }
            try {
                buffer.append(hex);
            } catch (Exception localException) {
            } catch (OutOfMemoryError localOutOfMemoryError) {
            }
        }
        return buffer.toString();
    }
}
