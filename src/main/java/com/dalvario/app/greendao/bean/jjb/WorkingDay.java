/*
 * Plain data holder for a weekly work pattern: one int flag per weekday from Monday to Sunday,
 * plus a start_day string, a guid, a backup int and a nullable Long id. Every field except id is
 * public and also has a getter/setter pair, so callers can use either form and get the same value.
 */
package com.dalvario.app.greendao.bean.jjb;

public class WorkingDay {

	/**
	 * Boxed so it can stay null until assigned; the nine-argument and no-argument constructors
	 * both leave it null.
	 */
	private Long id;

	public int mon;

	public int tue;

	public int wed;

	public int thu;

	public int fri;

	public int sat;

	public int sun;

	public String start_day;

	public String guid;

	public int backup;

	/**
	 * Leaves id null and backup at 0; every other field is copied straight from its argument.
	 */
	public WorkingDay(int mon, int tue, int wed, int thu, int fri, int sat,
			int sun, String start_day, String guid) {
		super();
		this.mon = mon;
		this.tue = tue;
		this.wed = wed;
		this.thu = thu;
		this.fri = fri;
		this.sat = sat;
		this.sun = sun;
		this.start_day = start_day;
		this.guid = guid;
	}

	/**
	 * Column order of WorkingDayDao: id, mon..sun, start_day, backup, guid.
	 */
	public WorkingDay(Long id, int mon, int tue, int wed, int thu, int fri, int sat,
			int sun, String start_day, int backup, String guid) {
		this.id = id;
		this.mon = mon;
		this.tue = tue;
		this.wed = wed;
		this.thu = thu;
		this.fri = fri;
		this.sat = sat;
		this.sun = sun;
		this.start_day = start_day;
		this.backup = backup;
		this.guid = guid;
	}

	/**
	 * Leaves every weekday flag and backup at 0 and every reference field, id included, null.
	 */
	public WorkingDay() {
		super();
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getMon() {
		return this.mon;
	}

	public void setMon(int mon) {
		this.mon = mon;
	}

	public int getTue() {
		return this.tue;
	}

	public void setTue(int tue) {
		this.tue = tue;
	}

	public int getWed() {
		return this.wed;
	}

	public void setWed(int wed) {
		this.wed = wed;
	}

	public int getThu() {
		return this.thu;
	}

	public void setThu(int thu) {
		this.thu = thu;
	}

	public int getFri() {
		return this.fri;
	}

	public void setFri(int fri) {
		this.fri = fri;
	}

	public int getSat() {
		return this.sat;
	}

	public void setSat(int sat) {
		this.sat = sat;
	}

	public int getSun() {
		return this.sun;
	}

	public void setSun(int sun) {
		this.sun = sun;
	}

	public String getStart_day() {
		return this.start_day;
	}

	public void setStart_day(String start_day) {
		this.start_day = start_day;
	}

	public String getGuid() {
		return this.guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public int getBackup() {
		return this.backup;
	}

	public void setBackup(int backup) {
		this.backup = backup;
	}

}
