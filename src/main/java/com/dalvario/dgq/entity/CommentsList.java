/*
 * Holds an entry's ids, dates, follow flag and modelType as public fields, with users pre-created
 * as an empty UidInfo.
 */
package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;

public class CommentsList {
	/** 系统消息通知 "isFollow" : 1, "modelType" : "project", */
	public int thid, uid, admin;
	public int adddate, isFollow;
	public String modelType;
	public UidInfo users = new UidInfo();

}
