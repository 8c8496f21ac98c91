package com.dalvario.model;

/**
 * app在线时长
 * */
public class AppUserLength {
	/**
	 * Pairs a date string with a relative length in milliseconds.
	 */
	public String date;//时间
	public int userLength;//相对毫秒数
}
