package com.dalvario.app.entity;

public class DataOfMonWeek {//按月/ 按周 统计的数据
	/**
	 * 起始日期
	 */
	public String M_day_from;
	/**
	 * 结束日期
	 */
	public String M_day_to;
	public float  Hour;
	public float  Salary;
	public String Days;
	public float basic_Hour =0;//薪资参考时间
}
