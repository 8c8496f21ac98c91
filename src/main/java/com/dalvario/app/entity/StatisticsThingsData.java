/*
 * Plain holder for the item-statistics screen: four shift fields and five leave fields, each kept
 * as a String and reached through a matching getter and setter. Nothing here parses, converts or
 * checks the values, so callers must set display-ready text and read it back as text.
 */
package com.dalvario.app.entity;

/**事项界面数据实体
 * 
 *
 */
public class StatisticsThingsData {
	//早班
	private String shiftMorning;
	//日班
	private String shiftDay;
	//中班
	private String shiftMid;
	//夜班
	private String shiftNight;
	
	//无薪事假
	private String leaveThings;
	//有薪病假
	private String leaveSick;
	//调休天数
	private String leaveTiaoxiu;
	//有薪年假
	private String leavePaid;
	//其他假期
	private String leaveOther;
	/**
	 * Each getter returns the stored String as it is, so a field never set comes back as null
	 * rather than "0".
	 */
	public String getShiftMorning() {
		return shiftMorning;
	}
	/**
	 * Each setter stores the given value unchanged, including null or an empty string.
	 */
	public void setShiftMorning(String shiftMorning) {
		this.shiftMorning = shiftMorning;
	}
	public String getShiftDay() {
		return shiftDay;
	}
	public void setShiftDay(String shiftDay) {
		this.shiftDay = shiftDay;
	}
	public String getShiftMid() {
		return shiftMid;
	}
	public void setShiftMid(String shiftMid) {
		this.shiftMid = shiftMid;
	}
	public String getShiftNight() {
		return shiftNight;
	}
	public void setShiftNight(String shiftNight) {
		this.shiftNight = shiftNight;
	}
	public String getLeaveThings() {
		return leaveThings;
	}
	public void setLeaveThings(String leaveThings) {
		this.leaveThings = leaveThings;
	}
	public String getLeaveSick() {
		return leaveSick;
	}
	public void setLeaveSick(String leaveSick) {
		this.leaveSick = leaveSick;
	}
	public String getLeaveTiaoxiu() {
		return leaveTiaoxiu;
	}
	public void setLeaveTiaoxiu(String leaveTiaoxiu) {
		this.leaveTiaoxiu = leaveTiaoxiu;
	}
	public String getLeavePaid() {
		return leavePaid;
	}
	public void setLeavePaid(String leavePaid) {
		this.leavePaid = leavePaid;
	}
	public String getLeaveOther() {
		return leaveOther;
	}
	public void setLeaveOther(String leaveOther) {
		this.leaveOther = leaveOther;
	}
}
