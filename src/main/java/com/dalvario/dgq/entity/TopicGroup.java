package com.dalvario.dgq.entity;

/**
 * 圈子分类：cid 分类 id，name、description，fullIcon 图标地址，image 与 imageSize 为该分类的默认圈子图标及其 id。
 */
public class TopicGroup {
	public int cid;
	public String name;
	public String description;
	public String fullIcon;
	public String image;
	/**
	 * Unset ints stay 0, so 0 means the key was missing.
	 */
	public int imageSize;
}
