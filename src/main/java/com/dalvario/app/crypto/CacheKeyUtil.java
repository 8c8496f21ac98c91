package com.dalvario.app.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存key(以及发给服务器的密码摘要)：UTF-8 文本的 MD5，32位小写十六进制
 */
public class CacheKeyUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String encode(String value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(value.getBytes(Charset.forName("UTF-8")));
			// MD5 gives 16 bytes, so the result is always 32 characters.
			char[] chars = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The mask drops sign extension, so a byte of -93 (0xa3) gives "a3".
				chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(chars);
		} catch (NoSuchAlgorithmException e) {
			// MD5 是每个 JVM 都必须提供的算法
			throw new IllegalStateException(e);
		}
	}
}
