/*
 * Crops the bitmap to the square at its top-left corner, with a side equal to the smaller of its
 * width and height. It draws that square into a new RGB_565 bitmap, encodes it as JPEG at quality
 * 100 and returns the bytes, recycling the source only when asked.
 */
package com.dalvario.dgq.wxapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ThumbUtil {

	public static byte[] compressBitmap(Bitmap image, boolean isToRecycle) {

		// 取宽高中较小者作为正方形边长
		int w, h;
		// For a 300x200 image the side is 200, so the right 100 columns are dropped; a 200x300
		// image loses its bottom 100 rows.
		if (image.getHeight() > image.getWidth()) {
			w = image.getWidth();
			h = image.getWidth();
		} else {
			w = image.getHeight();
			h = image.getHeight();
		}

		Bitmap thumb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumb);

		Rect rectSrc = new Rect(0, 0, w, h);
		Rect rectDest = new Rect(0, 0, w, h);

		canvas.drawBitmap(image, rectSrc, rectDest, null);
		// The source is recycled only after drawing, because the canvas still reads from it during
		// drawBitmap.
		if (isToRecycle) {
			image.recycle();
		}

		// 压缩为 JPEG 字节数组
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 100/*
												 * quality 为0~100， 其中 0 为最低质量，
												 * 100为最高质量，即不压缩
												 */, baos);
		thumb.recycle();		

		byte[] ret = baos.toByteArray();

		try {
			baos.close();
		} catch (Exception e) {
			 
			w = image.getHeight();
			h = image.getHeight();				 
		}
		return ret;
	}

}
