/*
 * Mutable record of one calendar cell's times, date, day, type, shift and flags.
 */
package com.dalvario.app.calender.model;

public class CalItem {
	public float VaTime;
	public float otTime;
	public String date;
	public int day;
	public int type;
	public int shift;
	public boolean multiselect;
	public boolean remark;
}
