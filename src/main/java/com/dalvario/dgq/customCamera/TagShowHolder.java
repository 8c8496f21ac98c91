package com.dalvario.dgq.customCamera;

import com.dalvario.dgq.customCamera.model.TagModel;

import java.util.ArrayList;

/**
 * Shared state read by ActivityTagsShow: the image to show and its tags.
 */
public class TagShowHolder
{
	/**
	 * Static, so the value persists across activities until overwritten; null makes the decode
	 * return null.
	 */
	public static String imagePath;
	public static ArrayList<TagModel> tagInfoModels = new ArrayList<TagModel>();
}
