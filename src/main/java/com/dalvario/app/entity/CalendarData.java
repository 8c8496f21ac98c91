package com.dalvario.app.entity;

import java.io.Serializable;

/**
 * 用于记录 日历中每日的实际出勤数据
 * 每个月的数据作为一个整体存储到该类对象中
 *
 */
public class CalendarData implements Serializable{
	public int dataFromYear;//起始时间 年
	public int dataFromMonth;//起始时间 月
	public int dataFromDay;//起始时间 日
	public int dataToYear;//结束时间 年
	public int dataToMonth;//结束时间 月
	public int dataToDay;//结束时间 日
	public String dataFrom;
	public String dataTo;
	public int days;//用于记录该周期内有多少天休假
}
