/*
 * Plain data holder for one attendance-cycle row, exposed only through constructors, getters and
 * setters.
 */
package com.dalvario.app.greendao.bean.comment;

/**
 * 记录考勤周期的表
 * <p>
 * 
 * @ClassName: AttendanceCycle
 * @Description: 记录考勤周期的表
 * 
 */

public class AttendanceCycle {

	private Long id;
	/**
	 * Holds "01" only for the no-argument constructor; the three-argument constructor overwrites
	 * it with whatever is passed, including null.
	 */
	private String  mStartDay="01";
	
	private int backup;

	public AttendanceCycle() {
	}

	public AttendanceCycle(Long id, String mStartDay, int backup) {
		this.id = id;
		this.mStartDay = mStartDay;
		this.backup = backup;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMStartDay() {
		return mStartDay;
	}

	public void setMStartDay(String mStartDay) {
		this.mStartDay = mStartDay;
	}

	public int getBackup() {
		return backup;
	}

	public void setBackup(int backup) {
		this.backup = backup;
	}

}
