package com.dalvario.app.user_info;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalvario.common.utils.TextUtil;

import java.util.Hashtable;

/**
 * Java类实现二维码生成功能
 *
 */
public class QRCodeEncoder {

	/**
	 * To create QR Code
	 * 
	 * @param content
	 *            The string which you want to create QR Code
	 * @param widthPix
	 *            The pic width of the QR code which you want
	 * @param heightPix
	 *            The pic height of the QR code which you want
	 * @return the QR code bitmap, or null if content is empty or encoding fails
	 */
	public Bitmap createQrCode(String content, int widthPix, int heightPix) {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			// Null or empty content returns null before any encoding is attempted.
			if (TextUtil.isEmpty(content)) {
				return null;
			}
			// 配置参数
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix);
			System.out.println("w:" + matrix.getWidth() + "h:" + matrix.getHeight());
			// 生成二维码
			Hashtable hashtable = new Hashtable();
			hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 确定编码格式，否则识别时会出现乱码

			BitMatrix matrix1 = 
					new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
					widthPix, heightPix, hashtable);
			// There is one ARGB int per pixel in row-major order, so pixel (x, y) is at y *
			// widthPix + x. With widthPix 200, pixel (5, 2) is at index 405.
			int[] pixels = new int[widthPix * heightPix];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (matrix1.get(x, y)) {
						// Set modules become opaque black, and all others become opaque white.
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap
					.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			// The stride equals widthPix, which matches the row-major layout filled above.
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			return bitmap;
		} catch (WriterException e) {
			// An encoding failure is logged and null is returned, the same result as for empty
			// content.
			e.printStackTrace();
		}
		return null;
	}
}
