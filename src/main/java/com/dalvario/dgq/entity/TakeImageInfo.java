package com.dalvario.dgq.entity;

import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;

import java.io.Serializable;

/**
 * 取图参数，以 "takeimageinfo" 传给 TakeImageActivity：用途、保存路径的键、相册或相机、是否裁剪、是否压缩、是否全屏裁剪。
 */
public class TakeImageInfo implements Serializable {
	/**
	 * Travels as an Intent extra, so every field type must be Serializable as well.
	 */
	private static final long serialVersionUID = 1L;
	public TakeImageType takeImageType;
	public String imageOutputPath;
	public PhotoOrCamera photoOrCamera;
	/**
	 * Crop and compress are on unless a caller turns them off.
	 */
	public boolean isCut = true;
	public boolean isNarrow = true;
	public boolean isfullScreen;
}
