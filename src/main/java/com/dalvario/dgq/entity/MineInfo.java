/*
 * Public, mutable fields for a user's profile, rank, money and sign-in state; hometown starts as
 * an empty string rather than null, unlike the other strings.
 */
package com.dalvario.dgq.entity;

public class MineInfo {
	public String avatar;
	public int sex;
	public String hometown="";
	public int rank;
	public int experience;
	public int money;
	public int binding;
	public int binding_date;
	public int friend;
	public int home_tid;
	public int todaySigned;
	public long regdate;
	public String defeat;
	public String feeling;
	public String rank_icon;
	public String rank_name;
	public int friend_count;
	public String companyname;
	public int last_sign_type;// 0:正常签到，1：补签
	public int feeling_id;
	public int feeling_pid;
}
