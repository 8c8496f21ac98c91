/*
 * Decodes, scales, rotates and saves bitmaps and converts drawables to bitmaps or JPEG streams;
 * each helper is static and stands alone, and the decode and scale helpers return null or their
 * input instead of throwing when memory runs out.
 */
package com.dalvario.dgq.customCamera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils 
{
	public static Bitmap decodeFromPath(String pathName ) {
		if(pathName == null){
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at full resolution with 4 bytes per pixel, so a large photo can exhaust memory;
		// that error is logged and yields null.
		opts.inSampleSize = 1;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try {
			return BitmapFactory.decodeFile(pathName, opts);
		} catch (OutOfMemoryError e) {
			DebugLog.debugWithTag("higo", e.toString());
		}
		return null;
	}
	
	public static Bitmap decodeFromBytes( byte[] data, BitmapFactory.Options opts ) {
		try {
			return BitmapFactory.decodeByteArray( data, 0, data.length, opts);
		} catch (Throwable t) {
			DebugLog.debug(t.toString());
		}
		return null;
	}
	/**
	 * Rotates by the given degrees and shrinks so the longer side fits maxLength, never enlarging:
	 * 4000x3000 with maxLength 1000 gives scale min(0.25, 0.333) = 0.25, so 1000x750. Input with
	 * no rotation that fits within maxLength plus 10 pixels of slack is returned unchanged, and
	 * the input is recycled only when recycle is true and a new bitmap was made.
	 */
	public static Bitmap scaleAndRotate( Bitmap bitmap, int rotation, float maxLength, boolean recycle ) {
		if (bitmap == null) {
			return bitmap;
		}
		if (rotation == 0 
				&& ( bitmap.getWidth() <= maxLength + 10 && bitmap.getHeight() <= maxLength + 10)) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		if( rotation != 0 ) {
			matrix.setRotate(rotation);
		}
		float scale = Math.min(maxLength / (float)bitmap.getWidth(), maxLength / (float)bitmap.getHeight());
		if (scale < 1.0f) {
			matrix.postScale(scale, scale);
		}
		DebugLog.debug("degrees: " + rotation + ", scale: " + scale);
		try {
			Bitmap temp = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap can hand back the source itself when the matrix changes nothing, and
			// that one must not be recycled.
			if (temp != null && bitmap != temp) {
				if (recycle) {
					bitmap.recycle();
				}
				bitmap = temp;
			}
		} catch (OutOfMemoryError oom) {
		}
		return bitmap;
	}
	
	/**
	 * Replaces outFile with the compressed bitmap; returns false if the file can't be opened,
	 * otherwise the result of compress.
	 */
	public static boolean saveBitmap( Bitmap bitmap, File outFile, Bitmap.CompressFormat format, int quality ) {
		if( outFile.isFile() ) {
			outFile.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream( outFile );
		} catch (FileNotFoundException e) {
			DebugLog.debug(e.toString());
			return false;
		}
		return bitmap.compress( format, quality, fos );
	}
	
	/**
	 * Encodes as JPEG at quality 100 in memory, which drops any transparency.
	 */
	public static InputStream bitmapToStream( Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream( baos.toByteArray());
	}
	
	public static InputStream drawableToStream(Drawable d){
        final Bitmap bm = drawableToBitmap( d );
        return bitmapToStream( bm );
	}
	
	/**
	 * Renders the drawable at its intrinsic size, using ARGB_8888 to keep transparency unless it
	 * is opaque, in which case RGB_565 halves memory; a drawable without an intrinsic size reports
	 * -1, which createBitmap rejects.
	 */
	public static Bitmap drawableToBitmap(Drawable d)  
    {  
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),  
                d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);  
        Canvas canvas = new Canvas(bitmap);  
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
        d.draw(canvas);  
        return bitmap;  
    }  
	
	/**
	 * Round-trips the resource through a JPEG stream and decodes it again, so the view gets a
	 * full-size opaque copy; running out of memory leaves the view unchanged.
	 */
	public static void loadDrawableInto(Context context, int resID, ImageView imageView) {
		try {
			final Drawable d = context.getResources().getDrawable(resID);
			InputStream stream = drawableToStream(d);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			imageView.setImageBitmap( BitmapFactory.decodeStream(stream, null, opts ) );
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
