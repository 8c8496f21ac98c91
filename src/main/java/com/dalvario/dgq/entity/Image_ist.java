package com.dalvario.dgq.entity;

/**
 * 帖子图片列表中的一张图：min 缩略图，max 大图。
 */
public class Image_ist {
	/**
	 * Same shape as ImageListEntity, but a distinct type, so lists of one cannot hold the other.
	 */
	public String min;
	public String max;
}
