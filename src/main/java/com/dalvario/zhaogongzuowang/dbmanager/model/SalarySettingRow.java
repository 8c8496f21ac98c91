/*
 * Maps one row of salary_setting_row through ActiveAndroid's Model: base and hourly salary,
 * weekday, weekend and holiday rates, and the date the setting takes effect. Only fields with
 * @Column are saved; update_date, m_start_day, type_id and the three derived salary fields exist
 * only in memory. The weekday, weekend and holiday salary getters compute rate times hour_salary
 * through MoneyFormatter the first time they see 0 and keep the result.
 */
package com.dalvario.zhaogongzuowang.dbmanager.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dalvario.zhaogongzuowang.dbmanager.util.MoneyFormatter;

/***
 * 功能: 当前使用的工资设置
 */
@Table(a = "salary_setting_row")
public class SalarySettingRow extends Model {
	@Column(a = "guid")
	private String guid = "";
	@Column(a = "base_salary")
	private float base_salary = 0;
	@Column(a = "hour_salary")
	private float hour_salary = 0;
	@Column(a = "weekday")
	private float weekday = 0;
	@Column(a = "weekend")
	private float weekend = 0;
	@Column(a = "holiday")
	private float holiday = 0;

	/**
	 * backup and active_date are the two columns marked k=true.
	 */
	@Column(a = "backup", k = true)
	private int backup = 0;
	@Column(a = "active_date", k = true)
	private String active_date = "";
	@Column(a = "create_date")
	private String create_date = "";

	private String update_date = "";

	private int m_start_day;

	/**
	 * Cache for getWeekdaySalary; 0 means not yet computed, and it is not a column.
	 */
	private float weekdaySalary;
	private float weekendSalary;
	private float holidaySalary = 0;

	//启用类型
	private int type_id;

	public SalarySettingRow() {
	}

	/**
	 * Sets every column field; m_start_day, type_id, update_date and the cached salaries keep
	 * their initial values.
	 */
	public SalarySettingRow(float base_salary, float hour_salary, float weekday,
			float weekend, float holiday, int backup, String active_date,
			String create_date, String guid) {
		super();
		this.base_salary = base_salary;
		this.hour_salary = hour_salary;
		this.weekday = weekday;
		this.weekend = weekend;
		this.holiday = holiday;
		this.backup = backup;
		this.active_date = active_date;
		this.create_date = create_date;
		this.guid = guid;
	}

	public float getBaseSalary() {
		return base_salary;
	}

	public void setBaseSalary(float base_salary) {
		this.base_salary = base_salary;
	}

	public float getHourSalary() {
		return hour_salary;
	}

	public void setHourSalary(float hour_salary) {
		this.hour_salary = hour_salary;
	}

	public float getWeekday() {
		return weekday;
	}

	public void setWeekday(float weekday) {
		this.weekday = weekday;
	}

	public float getWeekend() {
		return weekend;
	}

	public void setWeekend(float weekend) {
		this.weekend = weekend;
	}

	public float getHoliday() {
		return holiday;
	}

	public void setHoliday(float holiday) {
		this.holiday = holiday;
	}

	public int getBackup() {
		return backup;
	}

	public void setBackup(int backup) {
		this.backup = backup;
	}

	public String getActiveDate() {
		return active_date;
	}

	public void setActiveDate(String active_date) {
		this.active_date = active_date;
	}

	public String getCreateDate() {
		return create_date;
	}

	public void setCreateDate(String create_date) {
		this.create_date = create_date;
	}

	public int getM_start_day() {
		return m_start_day;
	}

	public void setM_start_day(int m_start_day) {
		this.m_start_day = m_start_day;
	}

	/**
	 * Computes once when the cache is 0, e.g. weekday 1.5 and hour_salary 20 gives
	 * MoneyFormatter.format(30). Later changes to weekday or hour_salary do not change the result
	 * until setWeekdaySalary(0) clears the cache, and a product that formats to 0 is recomputed on
	 * each call.
	 */
	public float getWeekdaySalary() {
		if (weekdaySalary == 0) {
			weekdaySalary = MoneyFormatter.format(weekday * hour_salary);
		}
		return weekdaySalary;
	}

	public void setWeekdaySalary(float weekdaySalary) {
		this.weekdaySalary = weekdaySalary;
	}

	/**
	 * Same caching as getWeekdaySalary, using the weekend rate, e.g. weekend 2 and hour_salary 20
	 * gives MoneyFormatter.format(40).
	 */
	public float getWeekendSalary() {
		if (weekendSalary == 0) {
			weekendSalary = MoneyFormatter.format(weekend * hour_salary);
		}
		return weekendSalary;
	}

	public void setWeekendSalary(float weekendSalary) {
		this.weekendSalary = weekendSalary;
	}

	/**
	 * Same caching, using the holiday rate, e.g. holiday 3 and hour_salary 20 gives
	 * MoneyFormatter.format(60).
	 */
	public float getHolidaySalary() {
		if (holidaySalary == 0) {
			holidaySalary = MoneyFormatter.format(holiday * hour_salary);
		}	
		return holidaySalary;
	}
	
	public void setHolidaySalary(float holidaySalary) {
		this.holidaySalary = holidaySalary;
	}

	/**
	 * Reads and writes the guid column despite the Giud spelling in the accessor names.
	 */
	public String  getGiud(){
		return guid;
	}
	
	public void  setGiud(String guid) {		
	 	this.guid = guid;			  
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
}
