/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns the ciphertext as lowercase
 * hex. The hex wrappers call the byte-level methods, print any exception and return an empty
 * string in its place, while the byte methods let exceptions propagate. One pair uses the
 * secretKey field, the other a key supplied by the caller; in both, the key's UTF-8 bytes serve as
 * the key material and as the IV.
 */
package com.dalvario.app.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * des加密，并转换为hex类型
 */

public class DesHexUtil {
	private static String secretKey = "";

	/**
	 * des加密转换hex
	 */
	public static String encryptToHex(String value) {
		// Any failure, including a null value, yields an empty string after the stack trace is
		// printed.
		String desHexString;
		try {
			desHexString = toHexString(encryptDesBytes(value));
		} catch (Exception e) {
			desHexString = "";
			e.printStackTrace();
		}
		return desHexString;
	}

	/**
	 * des加密转换hex
	 */
	public static String encryptToHexWithKey(String value, String key) {
		String desHexString;
		try {
			desHexString = toHexString(encryptDesBytesWithKey(value, key));
		} catch (Exception e) {
			desHexString = "";
			e.printStackTrace();
		}
		return desHexString;
	}

	/**
	 * des字节加密
	 */
	public static byte[] encryptDesBytes(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// DESKeySpec uses the first 8 key bytes and throws if there are fewer. The IV below takes
		// the whole array, and CBC init rejects an IV that is not exactly 8 bytes.
		DESKeySpec keySpec = new DESKeySpec(secretKey.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(keySpec);
		IvParameterSpec ivp= new IvParameterSpec(secretKey.getBytes("UTF-8"));
		cipher.init(Cipher.ENCRYPT_MODE, key,ivp);
		// PKCS5 padding always adds 1 to 8 bytes: 5 UTF-8 bytes become 8 bytes of ciphertext, and
		// 8 bytes become 16.
		byte[] dbFuscoBytes = cipher.doFinal(value.getBytes("UTF-8"));
		return dbFuscoBytes;
	}

	public static byte[] encryptDesBytesWithKey(String value, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey _key = keyFactory.generateSecret(keySpec);
		IvParameterSpec ivp= new IvParameterSpec(key.getBytes("UTF-8"));

		cipher.init(Cipher.ENCRYPT_MODE, _key,ivp);
		byte[] dbFuscoBytes = cipher.doFinal(value.getBytes("UTF-8"));
		return dbFuscoBytes;
	}

	/**
	 * byte转hex
	 */
	public static String toHexString(byte b[]) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xff maps the signed byte to 0..255, so -1 becomes 255 and prints as
			// "ff". Values below 16 give one digit and get a leading zero, so 10 becomes "0a" and
			// each byte takes exactly two characters.
			String plainText = Integer.toHexString(0xff & b[i]);
			if (plainText.length() < 2)
				plainText = "0" + plainText;
			hexString.append(plainText);
		}
		return hexString.toString();
	}
}
