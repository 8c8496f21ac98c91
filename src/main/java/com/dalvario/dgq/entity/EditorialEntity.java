/*
 * Serializable public-field holder for a user record. updateTime is a long while the other numbers
 * are ints, and userInfo starts as an empty UserInfoEntity rather than null.
 */
package com.dalvario.dgq.entity;

import java.io.Serializable;

/**
 * 推荐编辑的主封装类
 */

public class EditorialEntity implements Serializable
{
	public int uid, status, sex;

	public String mobile, nickname, session, company, fullAvatar;

	public int isBlack, bindingTid, role, isFollow;

	public long updateTime;

	public int dgqDays;

	public String device;// 登录设备名

	public int hxLoginFlag;// 环信登录标志,0未登录,1登录

	public int  displays;

	public int  isFans;

	public int topMark;
	
	/**
	 * Because this field is not transient, UserInfoEntity must itself be Serializable for Java
	 * serialization of this object to succeed.
	 */
	public UserInfoEntity userInfo = new UserInfoEntity();

	//用户类型(0:普通用户，1：权限用户 , 管理员assID)
	public int userType;
	//当前用户在obj中的点赞状态,(0:没点 1:点了)
	public int myGoodStatus;


}
