package com.dalvario.dgq.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载的配置
 * 
 */
public class ImageLoadingConfig {
	/**
	 * Pairs a loading listener with display options. Both start as null until set, and
	 * ImageOptions fills both before handing an instance out.
	 */
	private ImageLoadingListener listener;
	private DisplayImageOptions displayOptions;
	/**
	 * @return the listener
	 */
	public ImageLoadingListener getListener() {
		return listener;
	}
	/**
	 * @param listener the listener to set
	 */
	public void setListener(ImageLoadingListener listener) {
		this.listener = listener;
	}
	/**
	 * @return the displayOptions
	 */
	public DisplayImageOptions getDisplayOptions() {
		return displayOptions;
	}
	/**
	 * @param displayOptions the displayOptions to set
	 */
	public void setDisplayOptions(DisplayImageOptions displayOptions) {
		this.displayOptions = displayOptions;
	}
	
	
}
