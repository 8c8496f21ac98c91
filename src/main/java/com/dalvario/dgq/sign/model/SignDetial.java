package com.dalvario.dgq.sign.model;

/**
 * 本月的一次签到（jll_new_sign_detail/list）。
 */
public class SignDetial {
	/** 签到日期 yyyy-MM-dd **/
	public String date;
	/** 签到日（几号），由date算出 **/
	public int signDate;
}
