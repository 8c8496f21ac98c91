/*
 * Public-field holder for one row of the heat ranking, with per-user counts and a UidInfo that
 * starts empty.
 */
package com.dalvario.dgq.postList.model;

import com.dalvario.business_dgq.bean.UidInfo;

public class Them {

	public int threadAdminDelNum;
	public int heatNum;
	public int tid;
	public int uid;
	public int role_id;
	public int sort;
	public int threadNum;
	public int threadDelNum;
	public int essenceNum;
	public int isFollow;
	public UidInfo users = new UidInfo();
}
