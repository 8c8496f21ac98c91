package com.dalvario.dgq.entity;

/**
 * 评论页帖子图片中的一张：min 缩略图，max 大图。
 */
public class ImageListEntity {
	/**
	 * Gson reads keys by field name, so renaming these changes the JSON keys read.
	 */
	public String min;
	public String max;
}
