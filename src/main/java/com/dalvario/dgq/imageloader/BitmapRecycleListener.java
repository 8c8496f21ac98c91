/*
 * Load listener that every config in ImageOptions attaches; none of its callbacks change the view
 * or the bitmap.
 */
package com.dalvario.dgq.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载监听，不回收已加载的图片
 * 
 */
public class BitmapRecycleListener implements ImageLoadingListener
{

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		// Checks only that a bitmap arrived and calls isRecycled on it, leaving the bitmap to the
		// loader and its caches.
		if (loadedImage != null)
		{
			loadedImage.isRecycled();
		}
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{

	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{

	}

}
