/*
 * Looks up an already decoded bitmap in Universal Image Loader's memory cache by image URI,
 * without starting a load.
 */
package com.dalvario.dgq.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * 图片缓存处理
 *
 */
public class ImageCache {
	/**
	 * 查找缓存中的bitmap
	 */
	public static Bitmap findCachedBitmap(String key)
	{
		try
		{
			Bitmap bitmap = null;
	        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(key, ImageLoader.getInstance().getMemoryCache());
	        // Returns the first bitmap cached for the URI. The result is null when there is no
	        // match or when the lookup throws any exception.
	        if (bitmaps != null && bitmaps.size() > 0)
	        {
	        	return bitmaps.get(0);
	        }
	        return bitmap;
		}
		catch (Exception e)
		{
			// 忽略异常，避免崩溃
			return null;
		}
	}

}
