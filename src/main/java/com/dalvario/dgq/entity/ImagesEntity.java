package com.dalvario.dgq.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页帖子的图片：image 为首图，image_list 为全部图片。
 */
public class ImagesEntity {
	public String image;
	/**
	 * Starts empty, not null, so a response without image_list iterates zero items.
	 */
	public List<ImageListEntity> image_list = new ArrayList<ImageListEntity>();
}
