package com.dalvario.modules.xiaoshigong.SetSalary.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * Hourly wage setting stored in xsg_salary_setting, with _id as its id column.
 */
@Table(name = "xsg_salary_setting" ,id = "_id")
public class HourWage extends Model implements Serializable{
	@Column(name = "remark")
	String remark;// 备注
	@Column(name = "hour_salary")
	float hour_salary;// 设定的小时工资
	@Column(name = "guid")
	String guid;
	@Column(name = "backup")
	int backup;
	
	public int getBack_up() {
		return backup;
	}

	public void setBack_up(int backup) {
		this.backup = backup;
	}

	
	/**
	 * Not annotated as a column, so it is held in memory only.
	 */
	public int position;
	
	
	/**
	 * Use the no-arg constructor for rows loaded from the table.
	 */
	public HourWage(String remark, float hour_salary, String guid,int backup) {
		super();
		this.remark = remark;
		this.hour_salary = hour_salary;
		this.guid = guid;
		this.backup = backup;
	}

	public HourWage() {
		super();
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public float getHour_salary() {
		return hour_salary;
	}

	public void setHour_salary(float hour_salary) {
		this.hour_salary = hour_salary;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}


	
}
