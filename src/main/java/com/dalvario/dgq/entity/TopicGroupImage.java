package com.dalvario.dgq.entity;

/**
 * 可选的圈子图标：imgid 图标 id，image 相对路径，fullImage 完整地址。
 */
public class TopicGroupImage {
	public int imgid;
	/**
	 * Load from fullImage; image alone is only the relative part.
	 */
	public String image;
	public String fullImage;
}
