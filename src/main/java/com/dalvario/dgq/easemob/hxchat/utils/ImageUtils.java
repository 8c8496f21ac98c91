package com.dalvario.dgq.easemob.hxchat.utils;

import java.io.File;

/**
 * 聊天图片的缩略图路径
 */
public class ImageUtils {

	/**
	 * 缩略图和大图在同一目录，文件名前加 "th"
	 */
	public static String getThumbnailImagePath(String imagePath) {
		// A bare file name has no parent, so the thumbnail path resolves against the working
		// directory.
		File file = new File(imagePath);
		// Example: /sd/chat/a.jpg becomes /sd/chat/tha.jpg in the same folder.
		return new File(file.getParentFile(), "th" + file.getName()).getAbsolutePath();
	}
}
