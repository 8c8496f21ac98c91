package com.dalvario.dgq.personalcenter.model;

import java.io.Serializable;

/**
 * 个人中心相册里的一张照片（jll_users_photo/list）。
 */
public class MyPhoto implements Serializable {
	/** 照片id **/
	public int id;
	/** 大图地址 **/
	public String fullPhoto;
	/** 缩略图地址 **/
	public String fullPhotoMin;
	/** 本地用，0：添加图片 1：正常图片 **/
	public int type;
}
