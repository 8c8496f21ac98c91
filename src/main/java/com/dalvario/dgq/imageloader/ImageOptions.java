/*
 * Static source of Universal Image Loader settings, each pairing a BitmapRecycleListener with
 * DisplayImageOptions. Every getter builds its object on first call and then returns the same
 * instance; the two getters that take an argument rebuild when the argument differs from the last
 * call. Every option set uses memory and disk caching, EXIF handling and RGB_565 bitmaps.
 * getDefaultOptions also initialises the global ImageLoader on any call where it is not yet
 * initialised.
 */
package com.dalvario.dgq.imageloader;

import android.graphics.Bitmap.Config;
import android.util.DisplayMetrics;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

/**
 * 图片加载
 * 
 */
@SuppressWarnings("deprecation")
public class ImageOptions 
{
	/**
	 * Each config is built on first request (or when its argument changes), and the same instance is returned afterwards.
	 */
	private static ImageLoadingConfig postPhotoConfig;
	/**
	 * Single-slot cache keyed by configResId, so alternating between two ids rebuilds the config
	 * on every call.
	 */
	private static ImageLoadingConfig configForResId;
	private static int configResId;
	private static ImageLoadingConfig plainConfig;
	private static ImageLoadingConfig roundedConfig;
	private static ImageLoadingConfig transparentRoundedConfig;
	private static ImageLoadingConfig cornerRoundedConfig;
	/**
	 * Corner in dp that cornerRoundedConfig was built with; it is the key for that single slot.
	 */
	private static int configCorner;
	/**
	 * Shared by all callers of getDefaultOptions and built only once.
	 */
	private static DisplayImageOptions defaultOptions;

	/**
	 * 获取定制的图片加载参数
	 * 
	 */
	public static ImageLoadingConfig getPostPhotoLoader() {
		// Uses the post_photogra drawable for loading, empty-URI and failure alike.
		if (postPhotoConfig == null) {
			postPhotoConfig = new ImageLoadingConfig();
			ImageLoadingListener listener = new BitmapRecycleListener();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.post_photogra)
					.showImageForEmptyUri(R.drawable.post_photogra)
					.showImageOnFail(R.drawable.post_photogra).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Config.RGB_565).build();

			postPhotoConfig.setListener(listener);
			postPhotoConfig.setDisplayOptions(options);
		}
		return postPhotoConfig;
	}

	public static ImageLoadingConfig getResourceLoader(int resourceId) {
		// The key compared is the value returned by AvatarDefaults.getDefaultAvatarRes, not the
		// raw argument.
		int resId = AvatarDefaults.getDefaultAvatarRes(resourceId);
		
		// A rebuild replaces the stored instance, while callers keep any instance they were given
		// earlier.
		if (configForResId == null || configResId != resId) {
			configForResId = new ImageLoadingConfig();
			configResId = resId;
			ImageLoadingListener listener = new BitmapRecycleListener();

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(resId).showImageForEmptyUri(resId)
					.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Config.RGB_565).considerExifParams(true).build();

			configForResId.setListener(listener);
			configForResId.setDisplayOptions(options);
		}
		return configForResId;
	}
	
	/**
	 * Sets no placeholder images, only the common caching and decode settings.
	 */
	public static ImageLoadingConfig getPlainLoader() {
		if (plainConfig == null) {
			plainConfig = new ImageLoadingConfig();
			ImageLoadingListener listener = new BitmapRecycleListener();

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Config.RGB_565).build();

			plainConfig.setListener(listener);
			plainConfig.setDisplayOptions(options);
		}
		return plainConfig;
	}
	
	public static ImageLoadingConfig getRoundedPostLoader() {
		if (roundedConfig == null) {
			roundedConfig = new ImageLoadingConfig();
			ImageLoadingListener listener = new BitmapRecycleListener();

			// Same placeholders as getPostPhotoLoader, drawn with a fixed corner radius of 1 dp
			// converted to pixels.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageOnLoading(R.drawable.post_photogra)
					.showImageForEmptyUri(R.drawable.post_photogra)
					.showImageOnFail(R.drawable.post_photogra)
					.considerExifParams(true)
					.bitmapConfig(Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(DensityUtil.dpToPx(1)))
					.build();

			roundedConfig.setListener(listener);
			roundedConfig.setDisplayOptions(options);
		}
		return roundedConfig;
	}
	
	public static ImageLoadingConfig getTransparentRoundedLoader() {
		if (transparentRoundedConfig == null) {
			transparentRoundedConfig = new ImageLoadingConfig();
			ImageLoadingListener listener = new BitmapRecycleListener();

			// Same as getRoundedPostLoader except for the post_photogra_tran placeholder drawable.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageOnLoading(R.drawable.post_photogra_tran)
					.showImageForEmptyUri(R.drawable.post_photogra_tran)
					.showImageOnFail(R.drawable.post_photogra_tran)
					.considerExifParams(true)
					.bitmapConfig(Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(DensityUtil.dpToPx(1)))
					.build();

			transparentRoundedConfig.setListener(listener);
			transparentRoundedConfig.setDisplayOptions(options);
		}
		return transparentRoundedConfig;
	}
	
	public static ImageLoadingConfig getRoundedLoader(int corner) {
		// The corner argument is in dp and is converted with DensityUtil.dpToPx when the displayer
		// is built.
		if (cornerRoundedConfig == null || configCorner != corner) {
			cornerRoundedConfig = new ImageLoadingConfig();
			configCorner = corner;
			ImageLoadingListener listener = new BitmapRecycleListener();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(DensityUtil.dpToPx(corner)))
					.build();
			cornerRoundedConfig.setListener(listener);
			cornerRoundedConfig.setDisplayOptions(options);
		}
		return cornerRoundedConfig;
	}
	
	/**
	 * 获取默认的加载参数
	 * 
	 */
	@SuppressWarnings("deprecation")
	public static DisplayImageOptions getDefaultOptions() {
		// Unlike the configs above, these options scale images with ImageScaleType.EXACTLY and set
		// no failure image.
		if (defaultOptions == null) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			builder.showImageOnLoading(R.drawable.post_photogra);
			builder.showImageForEmptyUri(R.drawable.post_photogra);
			builder.considerExifParams(true);
			builder.bitmapConfig(Config.RGB_565);
			builder.imageScaleType(ImageScaleType.EXACTLY);
			defaultOptions = builder.build();
		}

		// Checked on every call, so ImageLoader is set up by the first call to this method; the
		// config getters above do not initialise it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
					BaseApp.getAppContext());
			configBuilder.memoryCacheSize(computeMemoryCacheSize());
			try {
				// LruDiskCache can throw IOException. In that case the exception is printed and
				// the loader is built without this disk cache. The size limit is 500 × 1024 × 1024
				// = 524,288,000 bytes, which fits in an int.
				File storageDirectory = new File(BaseApp.getAppContext() .getExternalCacheDir() + File.separator + "images");
				configBuilder.diskCache(new LruDiskCache(storageDirectory,
						DefaultConfigurationFactory.createFileNameGenerator(),
						500 * 1024 * 1024));
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(configBuilder.build());
		}
		return defaultOptions;
	}

	private static int computeMemoryCacheSize() {
		DisplayMetrics displayMetrics = BaseApp.getAppContext().getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		// Four bytes per pixel, kept for three full screens. A 1080x1920 display gives 8,294,400
		// bytes per screen and a cache of 24,883,200 bytes.
		int screenBytes = screenWidth * screenHeight * 4;
		return screenBytes * 3;
	}

}
