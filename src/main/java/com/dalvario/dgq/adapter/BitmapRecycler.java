/*
 * Records each bitmap and image view that the image loader reports as finished, so that recycle()
 * can later detach the images from their views and drop both lists in one pass.
 */
package com.dalvario.dgq.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class BitmapRecycler implements ImageLoadingListener {

	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<ImageView> views = new ArrayList<ImageView>();

	/**
	 * Clears every recorded view's image, then walks the bitmaps, empties both lists and requests
	 * garbage collection. A runtime exception is only printed, and any step after it is skipped.
	 */
	public void recycle() {
	    try {
	        for (ImageView imageView : views) {
	            imageView.setImageBitmap(null);
	        }
	        for (Bitmap bitmap : bitmaps) {
	            if (bitmap != null) {
	                bitmap.isRecycled();
	            }
	        }
	        bitmaps.clear();
	        views.clear();
	        System.gc();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		try {
	        // If the view is not an ImageView, the cast throws after the bitmap was already added.
	        // That failure, or running out of memory, empties everything through recycle().
	        bitmaps.add(loadedImage);
	        views.add((ImageView) view);
		} catch (Exception | OutOfMemoryError e) {
			recycle();
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
