/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and carries the ciphertext as lowercase
 * hex. The byte-level encrypt and decrypt methods throw on failure, while the _str wrappers catch
 * every exception and return an empty string instead. Encryption ends in toHexString and
 * decryption starts with convertHexString, so the two hex helpers must stay inverses of each
 * other. Each call builds a fresh Cipher and uses the same key bytes both as the DES key and as
 * the CBC initialization vector.
 */
package com.dalvario.common.security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {

    /**
     * Default key, used only by the one-argument encrypt and encrypt_str; no decrypt method reads
     * it.
     */
    private static String key = "CHANGEME";
    /***
     * DES加密
     *
     * @Title: encrypt_str
     */
    public static String encrypt_str(String src) {
        String result = "";
        try {
            // Even an empty src pads to one 8-byte block, which is 16 hex characters, so an empty
            // result here always means a failure.
            result = toHexString(encrypt(src));
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /***
     * DES加密
     *
     * @Title: encrypt_str
     */
    public static String encrypt_str(String src, String key) {
        String result = "";
        try {
            // Uses a caller-supplied key, and decrypt_str must get the same key to reverse it.
            result = toHexString(encrypt(src, key));
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /***
     * DES解密
     *
     * @Title: decrypt_str
     */
    public static String decrypt_str(String dest, String key) {
        String result = "";
        try {
            // Bad hex, a key shorter than 8 bytes, a wrong key or broken padding all end here as
            // an empty string.
            result = decrypt(dest, key);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /***
     * DES解密
     *
     * @Title: decrypt
     */
    public static String decrypt(String src, String key) throws Exception {
        // Ciphertext arrives as hex from toHexString, so it is turned back into raw bytes before
        // decryption.
        byte[] tmpSrc = convertHexString(src);
        // --加密对象
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // --键值
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        // --密码箱
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        // --密钥
        SecretKey keys = factory.generateSecret(dks);
        // --密钥偏移量
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, keys, iv);
        byte[] tmpResult = cipher.doFinal(tmpSrc);
        // Decoded with the platform default charset, whereas encrypt reads the plaintext as UTF-8.
        String result = new String(tmpResult);
        return result;
    }

    /***
     * DES加密
     *
     * @Title: encrypt
     */
    public static byte[] encrypt(String src) throws Exception {
        // --加密对象
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // --键值
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        // --密码箱
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        // --密钥
        SecretKey keys = factory.generateSecret(dks);
        // --密钥偏移量
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        // DESKeySpec reads only the first 8 key bytes and throws if there are fewer; the IV comes
        // from the same bytes.
        cipher.init(Cipher.ENCRYPT_MODE, keys, iv);
        // PKCS5 padding always adds 1 to 8 bytes, so a 5-byte input gives 8 bytes and an 8-byte
        // input gives 16.
        return cipher.doFinal(src.getBytes("UTF-8"));
    }

    /***
     * DES加密
     *
     * @Title: encrypt
     */
    public static byte[] encrypt(String src, String key) throws Exception {
        // --加密对象
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // --键值
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        // --密码箱
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        // --密钥
        SecretKey keys = factory.generateSecret(dks);
        // --密钥偏移量
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, keys, iv);
        return cipher.doFinal(src.getBytes("UTF-8"));
    }

    public static byte[] convertHexString(String ss) {
        // Two hex characters make one byte, so a trailing odd character is ignored, and a non-hex
        // pair throws NumberFormatException.
        byte digest[] = new byte[ss.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            String byteString = ss.substring(2 * i, 2 * i + 2);
            // The cast keeps the low 8 bits, so "ff" parses to 255 and is stored as byte -1.
            int byteValue = Integer.parseInt(byteString, 16);
            digest[i] = (byte) byteValue;
        }
        return digest;
    }

    public static String toHexString(byte b[]) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff undoes sign extension, so byte -1 prints as "ff" rather than
            // "ffffffff".
            String plainText = Integer.toHexString(0xff & b[i]);
            // Single digits get a leading zero (10 gives "a", then "0a"), which keeps two
            // characters per byte for convertHexString.
            if (plainText.length() < 2)
                plainText = "0" + plainText;
            hexString.append(plainText);
        }
        return hexString.toString();
    }
}
