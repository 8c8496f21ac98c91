/*
 * Serializable user profile with numeric, timestamp and text fields.
 */
package com.dalvario.business_dgq.bean;

import java.io.Serializable;

public class UidInfo implements Serializable {
	public int uid,addtime,status,age,sex,role,rank,experience,isFollow,topMark;
	public long addLikeTime;
	public String nickname,icon,fullAvatar,signature,hometown,rankName;
}
