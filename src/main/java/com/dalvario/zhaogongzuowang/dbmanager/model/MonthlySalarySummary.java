/*
 * Maps one row of monthly_salary_summary through ActiveAndroid's Model, the salary figures for a
 * month. Base salary, overtime salary, days-off hours and income tax each pair a float with an int
 * auto_get_ column, and social insurance and housing fund each pair a percent and an amount with
 * an int type column. Getters and setters store values unchanged and do no arithmetic between
 * these columns.
 */
package com.dalvario.zhaogongzuowang.dbmanager.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/***
 * 功能: 每个月的基本工资等值的表
 */
@Table(a = "monthly_salary_summary")
public class MonthlySalarySummary extends Model {
	/**
	 * month and backup are the two columns marked k=true in this table.
	 */
	@Column(a = "month", k = true)
	String month;

	/**
	 * Kept as a String while every other amount here is a float, so callers must convert it before
	 * doing arithmetic with the others.
	 */
	@Column(a = "allsalary")
	String allSalary;
	@Column(a = "base_salary")
	float base_salary;
	@Column(a = "auto_get_base_salary")
	int auto_get_base_salary;

	@Column(a = "ot_salary")
	float ot_salary;
	@Column(a = "auto_get_ot_salary")
	int auto_get_ot_salary;

	/**
	 * Starts at 0, the same value a float field gets without an initializer.
	 */
	@Column(a = "days_off_hours")
	float days_off_hours = 0;
	@Column(a = "auto_get_days_off_hours")
	int auto_get_days_off_hours;
	@Column(a = "days_off_type")
	int days_off_type;

	@Column(a = "social_insurance_percent")
	float social_insurance_percent;
	@Column(a = "social_insurance_amount")
	float social_insurance_amount;
	@Column(a = "social_insurance_type")
	int social_insurance_type;

	/**
	 * Field and column names use the spelling hoursing, so raw queries must match it exactly.
	 */
	@Column(a = "hoursing_fund_percent")
	float hoursing_fund_percent;
	@Column(a = "hoursing_fund_amount")
	float hoursing_fund_amount;
	@Column(a = "hoursing_fund_type")
	int hoursing_fund_type;

	@Column(a = "income_tax")
	float income_tax;
	@Column(a = "auto_get_income_tax")
	int auto_get_income_tax;


	/**
	 * Starts as "", so a row saved without setUpdate_day stores an empty string rather than null.
	 */
	@Column(a = "update_day")
	String update_day = "";
	/**
	 * The column is named backup, but the accessors are getBack_up_mark and setBack_up_mark; raw
	 * queries must use backup.
	 */
	@Column(a = "backup", k = true)
	int backup;

	public String getAllSalary() {
		return allSalary;
	}

	public void setAllSalary(String allSalary) {
		this.allSalary = allSalary;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}


	public float getBase_salary() {
		return base_salary;
	}

	public void setBase_salary(float base_salary) {
		this.base_salary = base_salary;
	}

	public int getAuto_get_base_salary() {
		return auto_get_base_salary;
	}

	public void setAuto_get_base_salary(int auto_get_base_salary) {
		this.auto_get_base_salary = auto_get_base_salary;
	}

	public float getOt_salary() {
		return ot_salary;
	}

	public void setOt_salary(float ot_salary) {
		this.ot_salary = ot_salary;
	}

	public int getAuto_get_ot_salary() {
		return auto_get_ot_salary;
	}

	public void setAuto_get_ot_salary(int auto_get_ot_salary) {
		this.auto_get_ot_salary = auto_get_ot_salary;
	}

	public float getDays_off_hours() {
		return days_off_hours;
	}

	public void setDays_off_hours(float days_off_hours) {
		this.days_off_hours = days_off_hours;
	}

	public int getAuto_get_days_off_hours() {
		return auto_get_days_off_hours;
	}

	public void setAuto_get_days_off_hours(int auto_get_days_off_hours) {
		this.auto_get_days_off_hours = auto_get_days_off_hours;
	}

	public int getDays_off_type() {
		return days_off_type;
	}

	public void setDays_off_type(int days_off_type) {
		this.days_off_type = days_off_type;
	}

	public float getSocial_insurance_percent() {
		return social_insurance_percent;
	}

	public void setSocial_insurance_percent(float social_insurance_percent) {
		this.social_insurance_percent = social_insurance_percent;
	}

	public float getSocial_insurance_amount() {
		return social_insurance_amount;
	}

	public void setSocial_insurance_amount(float social_insurance_amount) {
		this.social_insurance_amount = social_insurance_amount;
	}

	/**
	 * Accessor names use a capital T, unlike the field and column social_insurance_type.
	 */
	public int getSocial_insurance_Type() {
		return social_insurance_type;
	}

	public void setSocial_insurance_Type(int social_insurance_type) {
		this.social_insurance_type = social_insurance_type;
	}

	public float getHoursing_fund_percent() {
		return hoursing_fund_percent;
	}

	public void setHoursing_fund_percent(float hoursing_fund_percent) {
		this.hoursing_fund_percent = hoursing_fund_percent;
	}

	public float getHoursing_fund_amount() {
		return hoursing_fund_amount;
	}

	public void setHoursing_fund_amount(float hoursing_fund_amount) {
		this.hoursing_fund_amount = hoursing_fund_amount;
	}

	public int getHoursing_fund_type() {
		return hoursing_fund_type;
	}

	public void setHoursing_fund_type(int hoursing_fund_type) {
		this.hoursing_fund_type = hoursing_fund_type;
	}

	public float getIncome_tax() {
		return income_tax;
	}

	public void setIncome_tax(float income_tax) {
		this.income_tax = income_tax;
	}

	public int getAuto_get_income_tax() {
		return auto_get_income_tax;
	}

	public void setAuto_get_income_tax(int auto_get_income_tax) {
		this.auto_get_income_tax = auto_get_income_tax;
	}

	public String getUpdate_day() {
		return update_day;
	}

	public void setUpdate_day(String update_day) {
		this.update_day = update_day;
	}

	public int getBack_up_mark() {
		return backup;
	}

	public void setBack_up_mark(int back_up_mark) {
		this.backup = back_up_mark;
	}
}
