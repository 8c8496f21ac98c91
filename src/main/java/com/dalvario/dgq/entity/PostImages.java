package com.dalvario.dgq.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的图片：image 为首图（音乐贴为封面），image_list 为全部图片。
 */
public class PostImages {
	public String image;
	/**
	 * Starts empty, so a post without image_list iterates zero items.
	 */
	public List<Image_ist> image_list = new ArrayList<Image_ist>();
}
