/*
 * Pairs an image url with its isSelected flag, which defaults to false.
 */
package com.dalvario.dgq.entity;

/**
 * 选择 图片信息
 */

public class SelectPictureInfo {
	public String url;
	public boolean isSelected;
}
