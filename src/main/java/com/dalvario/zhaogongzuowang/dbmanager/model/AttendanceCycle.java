/*
 * Maps one row of the attendance_cycle table through ActiveAndroid's Model base class, holding a
 * month start-day string and a backup int behind plain getters and setters.
 */
package com.dalvario.zhaogongzuowang.dbmanager.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/***
 * 功能: 编辑考勤周期数据表
 */
@Table(a = "attendance_cycle")
public class AttendanceCycle extends Model {
	@Column(a = "m_start_day")
	private String mStartDay;
	@Column(a = "backup")
	private int backup;
	
	/**
	 * Sets the start day to the two-character string "01", so a row saved without calling
	 * setmStartDay stores it; the two-argument constructor stores whatever it is given, null
	 * included.
	 */
	public AttendanceCycle(){
		mStartDay = "01";
	}
	
	public AttendanceCycle(String mStartDay, int backup) {
		super();
		this.mStartDay = mStartDay;
		this.backup = backup;
	}

	public String getmStartDay() {
		return mStartDay;
	}
	
	public void setmStartDay(String mStartDay) {
		this.mStartDay = mStartDay;
	}
	
	public int getBackup() {
		return backup;
	}
	
	public void setBackup(int backup) {
		this.backup = backup;
	}
}
