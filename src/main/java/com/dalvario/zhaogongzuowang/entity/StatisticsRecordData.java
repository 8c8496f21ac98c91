/*
 * Row for the statistics-record screen: a date, a type id, a record id and three String totals.
 * sumType defaults to "1" and the three totals default to "0", so a row that is never filled still
 * shows values.
 */
package com.dalvario.zhaogongzuowang.entity;

import com.dalvario.zhaogongzuowang.util.NumberFormatUtil;

/**统计记录界面数据实体
 * 
 *
 */
public class StatisticsRecordData {
	//发生时间
	private String otDate;
	//发生类型
	private int ot_type_id;
	//记录ID
	private int id;
	//统计内容 1、加班； 2、出勤
	private String sumType ="1";
	//累计工时
	private String sumHours ="0";
	//累计收入
	private String sumMoney ="0";
	//计件工资
	private String hourMoney ="0";
	public String getOtDate() {
		return otDate;
	}
	public void setOtDate(String otDate) {
		this.otDate = otDate;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSumType() {
		return sumType;
	}
	public void setSumType(String sumType) {
		this.sumType = sumType;
	}

	public String getSumHours() {
		return sumHours;
	}
	public void setSumHours(String sumHours) {
		this.sumHours = sumHours;
	}
	/**
	 * Formats on every read through NumberFormatUtil.format, while the field keeps the raw text
	 * given to setSumMoney; getHourMoney works the same way, but sumHours is returned as stored.
	 */
	public String getSumMoney() {
		return NumberFormatUtil.format(sumMoney);
	}
	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}
	public String getHourMoney() {
		return NumberFormatUtil.format(hourMoney);
	}
	public void setHourMoney(String hourMoney) {
		this.hourMoney = hourMoney;
	}
	public int getOt_type_id() {
		return ot_type_id;
	}
	public void setOt_type_id(int ot_type_id) {
		this.ot_type_id = ot_type_id;
	}
}
