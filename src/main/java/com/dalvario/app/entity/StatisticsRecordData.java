/*
 * Holds one record from the queried month for statistics: a date, an id, a type id and hour and
 * money amounts kept as strings behind getters and setters.
 */
package com.dalvario.app.entity;

import com.dalvario.app.util.NumberFormatUtil;

/**
 * 统计时，查询的月份中的记录
 */
public class StatisticsRecordData {
	private String otDate;
	private int id;
	/**
	 * Defaults hold when a setter is never called: sumType is "1" and the three amounts are "0".
	 */
	private String sumType = "1";
	private String sumHours = "0";
	private String sumMoney = "0";
	private String hourMoney = "0";
	private int ot_type_id;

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

	public String getSumMoney() {
		// The money values are stored exactly as given and only passed through
		// NumberFormatUtil.formatToTwoDecimals on each read, so a getter may return a different
		// string than its setter received.
		return NumberFormatUtil.formatToTwoDecimals(sumMoney);
	}

	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}

	public String getHourMoney() {
		return NumberFormatUtil.formatToTwoDecimals(hourMoney);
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
