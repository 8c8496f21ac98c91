/*
 * Reads a whole stream as text, optionally gzip-decoded, ending every line, the last included,
 * with "\r\n"; "a\nb" becomes "a\r\nb\r\n".
 */
package com.dalvario.dgq.httpclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class StreamUtil {
	/**
	 * 将流转换为文字内容
	 * 
	 * @param is
	 *           输入流
	 * @param bEncode
	 *           解码标记
	 * @return 文字内容
	 */
	public static String readStreamText(InputStream is, boolean bEncode) {
		InputStreamReader ird = null;
		StringBuffer sb = new StringBuffer();
		GZIPInputStream gzip = null;
		try {
			// Decompressed text is read as ISO-8859-1; otherwise the platform default charset
			// applies.
			if (bEncode) { // 判断是否需要解码
				gzip = new GZIPInputStream(is);
				ird = new InputStreamReader(gzip, "ISO-8859-1");
			} else {
				ird = new InputStreamReader(is);
			}
			BufferedReader reader = new BufferedReader(ird);
			sb = new StringBuffer();
			String read = null;
			while ((read = reader.readLine()) != null) {
				sb.append(read);
				sb.append("\r\n");
			}

		} catch (IOException e) {
			// On an I/O error or out-of-memory, the text read so far is returned instead.
			e.printStackTrace();
		} catch (OutOfMemoryError ex) {

		} finally {
			// 关闭流
			if (ird != null) {
				try {
					// Closing the reader also closes the stream it wraps, including the caller's.
					ird.close();
				} catch (Exception e) {
				}
			}
			// 关闭gzip解码流.
			if (gzip != null) {
				try {
					gzip.close();
				} catch (Exception e) {
				}
			}
		}
		return sb.toString();
	}
}
