package com.dalvario.dgq.sign.model;

/**
 * 签到汇总：自己的签到统计（工币、累计天数、今日是否已签），
 * 也是签到排行榜的一行（jll_new_sign_total/total、list、jll_new_sign_detail/add）。
 */
public class SignTotal {
	/** 用户id **/
	public int uid;
	/** 昵称 **/
	public String nickname;
	/** 头像 **/
	public String avatar;
	/** 当前工币 **/
	public int money;
	/** 累计签到天数 **/
	public int totalSign;
	/** 本月签到天数 **/
	public int currentMonthSign;
	/** 今日是否已签到 1:已签 **/
	public int todayIsSign;
	/** 排名 **/
	public int top;
	/** 被点赞数 **/
	public int totalGood;
}
