/*
 * Public fields for one ranking entry: scores, follow state and a non-null users object.
 */
package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;

public class RankDatas {
	public int uid;
	public int rank;
	public int jf;
	public int post;
	public int thread;
	public int good;
	public int isFollow;//0增加关注,1取消关注,2已关注,3已互相关注
	public UidInfo users = new UidInfo();
}
