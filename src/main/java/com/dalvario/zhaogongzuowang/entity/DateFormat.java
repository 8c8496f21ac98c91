package com.dalvario.zhaogongzuowang.entity;

/**
 * 该枚举用于在变更日期时 对格式进行规范
 *
 */
public enum DateFormat {
	/**
	 * 仅日期
	 */
	date,
	/**
	 * 日期和时间
	 */
	dateTime
}
