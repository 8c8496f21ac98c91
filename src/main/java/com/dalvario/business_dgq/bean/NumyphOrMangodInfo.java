/*
 * Serializable entry with numeric fields, image paths and a nested UidInfo.
 */
package com.dalvario.business_dgq.bean;

import java.io.Serializable;

public class NumyphOrMangodInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The "= 0" initialiser applies only to firstdata; the other ints default to 0 anyway.
	 */
	public int id,fsid,member,thid,top,sort,status,is_upload,uid,beautifulTop,
			width,height,minWidth,minHeight,isGrade,gradeNumber,isShare,diff,firstdata = 0;
	public long updateTime;
	public double currScore,score;
	public String city,datetime,picFull,minPicFull;
	/**
	 * Starts as an empty UidInfo, so users is non-null unless replaced.
	 */
	public UidInfo users = new UidInfo();
	/**
	 * Local flag that starts false and is not set by this class.
	 */
	public boolean isMore = false;//是否是获取更多女神
}
