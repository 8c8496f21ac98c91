package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;

/**
 * Description:用户点赞信息
 */

public class UserLikeData {
	/** 书页参考 暂时为0 "type": 0,  modelType ：msg   UserLikeData*/
	public UidInfo uidInfo = new UidInfo();
	/**
	 * Both user objects start non-null.
	 */
	public UidInfo fidInfo = new UidInfo();
	public int uid, fid;
	public int addDate,addTime;
	public String modelType;
}
