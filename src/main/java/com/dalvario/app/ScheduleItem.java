package com.dalvario.app;

/**
 * 排班信息　显示在列表中的项目
 */
public class ScheduleItem {
	/** 加班时间 */
	String hours;
	/** 请假时间 */
	String leave;
	/** 星期 */
	String weekday;
	/** 班次　１白班　２中班　３晚班 */
	String shiftType;
	/** 排班状态 */
	int status;
	/** 日期 */
	String date;
	/** 模式1下显示的备注 */
	String detailRemark;
	/** 模式2下显示的备注 */
	String listRemark;
	/** 开始时间 */
	String startTime;
	/** 结束时间 */
	String endTime;
	/** 薪酬标记 */
	String mark;
	/**
	 * 设置薪酬标记
	 * @param mark
	 */
	public void setMark(String mark) {
		// Shown as-is in view mode 2; null leaves the mark text empty.
		this.mark = mark;
	}
	/**
	 * 获取排班数据状态
	 * @return status
	 */
	public int getStatus() {
		// Plain int field, so it reads 0 until something in this package assigns it; no setter
		// exists here.
		return status;
	}
	/**
	 * (备注) 对当日数据进行标记
	 * @param detailRemark
	 */
	public void setDetailRemark(String detailRemark) {
		this.detailRemark = detailRemark;
	}
	/** 设置模式2下显示的备注 */
	public void setListRemark(String listRemark) {
		this.listRemark = listRemark;
	}
	/** 得到加班时间 */
	public String getHours() {
		return hours;
	}
	/** 设定加班时间 */
	public void setHours(String hours) {
		this.hours = hours;
	}
	/** 取得请假时间 */
	public String getLeave() {
		return leave;
	}
	/** 设定请假时间 */
	public void setLeave(String leave) {
		this.leave = leave;
	}
	/** 设置班次 */
	public void setShiftType(String shiftType) {
		this.shiftType = shiftType;
	}
	/** 获取星期 */
	public String getWeekday() {
		return weekday;
	}
	/** 设置星期 */
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	
	/** 设置日期 */
	public void setDate(String date) {
		this.date = date;
	}
	
	/** 取得日期 */
	public String getDate() {
		return date;
	}
	/**
	 * 设置开始时间
	 * @param startTime
	 */
	public void setStartTime(String startTime) {
		// In view mode 1 the adapter parses this value with Float.parseFloat as the pay
		// multiplier, so it must hold a decimal number there, not a clock time.
		this.startTime = startTime;
	}
}
