package com.dalvario.zhaogongzuowang.working.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Each day column holds 1 when that weekday is a working day. The activities treat any other value
 * as a day off. The no-argument constructor leaves all seven at 0, so every day starts as a day
 * off.
 */
@Table(name = "workingday")
public class WorkingDay extends Model {

	@Column(name = "mon")
	public int mon;

	@Column(name = "tue")
	public int tue;

	@Column(name = "wed")
	public int wed;

	@Column(name = "thu")
	public int thu;

	@Column(name = "fri")
	public int fri;

	@Column(name = "sat")
	public int sat;

	@Column(name = "sun")
	public int sun;

	@Column(name = "start_day", k = true)
	public String start_day;

	@Column(name = "guid")
	public String guid;

	@Column(name = "backup")
	public int backup;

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

	public WorkingDay() {
		super();
	}

}
