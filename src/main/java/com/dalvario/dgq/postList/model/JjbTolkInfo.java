/*
 * Public-field data holder for one circle's details and counters, with a nested UidInfo that
 * starts as an empty instance rather than null.
 */
package com.dalvario.dgq.postList.model;

import com.dalvario.business_dgq.bean.UidInfo;

public class JjbTolkInfo {
	public int tuid;
	public int chuangJianZhe;
	public int daRen;//达人
	public int jianXiQuanZhu;//见习圈主
	public int quanZhu;//圈主
	public int tid;
	public String towntalk;
	public String desc;
	public String fullIcon;
	public String imageUrl;
	public int adddate;
	public int postStatus;
	public int passedTime;
	public int members;
	public int threads;
	public int displays;
	public int mark;
	public int Ttype;
	public int status;
	public int heatNum;
	public int isOwner;
	public int companyStatus;
	public int binding;
	public int isTodayHeat;
	public UidInfo users = new UidInfo();
	
}
