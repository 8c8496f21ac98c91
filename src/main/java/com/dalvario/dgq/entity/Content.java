package com.dalvario.dgq.entity;

/**
 * 帖子列表里广告/推广条目的内容：type 决定点击去向，url 为网页地址或圈子、帖子的 id。
 */
public class Content {
	public int adid;
	public int type;
	public int sort;
	/**
	 * Held as text even when it carries a numeric group or post id.
	 */
	public String url;
	public String image;
	public String desc;
	/**
	 * An int field, so a missing key reads as 0.
	 */
	public int adddate;
	public String app_package;
}
