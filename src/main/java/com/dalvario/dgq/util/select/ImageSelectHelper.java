/*
 * Keeps a shared static list of selected image items and decodes image files scaled down by a
 * power of two, so that each side is sampled to about 1000 pixels or less.
 */
package com.dalvario.dgq.util.select;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageSelectHelper {
	public static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
	public static int count = 0;
	/**
	 * Calls clearBitmap on each selected item before emptying the list, so cleared selections drop
	 * their decoded images.
	 */
	public static void clearSelected(){
		for (int i = 0; i < selectedImages.size(); i++) {
			selectedImages.get(i).clearBitmap();
		}
		selectedImages.clear();
	}
	public static Bitmap decodeSampledBitmap(String pathName) throws IOException {
        BufferedInputStream in1 = new BufferedInputStream(new FileInputStream(new File(pathName)));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's dimensions into options and decodes no pixels. The
        // stream is then closed and the file is reopened for the real decode.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(in1, null, options);
        in1.close();
        int i = 0;//压缩次数
        // Finds the smallest shift i at which both sides fit within 1000. For example, 4000x3000
        // gives i=2 (1000x750), so inSampleSize becomes 4.
        while (true) {
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                break;
            }
            i++;
        }
        BufferedInputStream in2 = new BufferedInputStream(new FileInputStream(new File(pathName)));
        options.inSampleSize = (int) Math.pow(2.0, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in2, null, options);
        in2.close();
        return bitmap;
    }
}
