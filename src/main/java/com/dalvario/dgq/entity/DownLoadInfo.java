package com.dalvario.dgq.entity;

/**
 * 下载信息封装
 */

public class DownLoadInfo {

	/** 下载地址*/
	public String app_url;
	/** 是否可以下载 0可以 1不能*/
	public int download;
	/** app名字*/
	public String name;
	/** 图标地址*/
	public String icon;
	/**描述*/
	public String desc;
	/**尺寸*/
	public String app_size;
	/** ID*/
	public int app_id;
	/** 赚金币*/
	public String add_number;
	/** AppKey*/
	public String appKey;
	/** 标识符*/
	public String identifier;
	/** 0.未下载;1已下载;*/
	public int status;

}
