/*
 * Maps one row of monthly_income_expenditure_summary through ActiveAndroid's Model, one income or
 * expense item for a month with its value and day counts. Fields are private and reached only
 * through plain getters and setters that store values unchanged. It shares month,
 * income_expenditure_id, need_days, custom_total_days, update_day, back_up_mark and oldItem with
 * the custom item table.
 */
package com.dalvario.zhaogongzuowang.dbmanager.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/***
 * 功能: 每个月的其他收入和其他支出
 */
@Table(a = "monthly_income_expenditure_summary")
public class MonthlyIncomeExpenditureSummary extends Model {
	/**
	 * As in the custom item table, month and back_up_mark are the columns marked k=true.
	 */
	@Column(a = "month",k=true)
	private String month;
	@Column(a = "income_expenditure_id")
	private int	income_expenditure_id;
	/**
	 * Column names here are income_exp_type and income_exp_desc, not the income_expenditure_type
	 * and income_expenditure_desc used by the custom item table, so raw queries must use each
	 * table's own name.
	 */
	@Column(a = "income_exp_type")
	private int income_exp_type;
	@Column(a = "income_exp_desc")
	private String income_exp_desc;
	/**
	 * The only money amount in this row, kept as a float.
	 */
	@Column(a = "income_exp_value")
	private float income_exp_value;
	@Column(a = "need_days")
	private int	need_days;
	@Column(a = "auto_get_days")
	private int	auto_get_days;
	@Column(a = "custom_total_days")
	private float	custom_total_days;
	/**
	 * An int column, not a boolean, so whatever int is set is stored as is.
	 */
	@Column(a = "is_choosed")
	private int is_choosed;
	@Column(a = "update_day")
	private String	update_day;
	@Column(a = "back_up_mark",k=true)
	private int	back_up_mark;
	@Column(a = "oldItem")
	private String	oldItem="";
	
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public int getIncome_exp_type() {
		return income_exp_type;
	}
	public void setIncome_exp_type(int income_exp_type) {
		this.income_exp_type = income_exp_type;
	}
	public String getIncome_exp_desc() {
		return income_exp_desc;
	}
	public void setIncome_exp_desc(String income_exp_desc) {
		this.income_exp_desc = income_exp_desc;
	}
	public float getIncome_exp_value() {
		return income_exp_value;
	}
	public void setIncome_exp_value(float income_exp_value) {
		this.income_exp_value = income_exp_value;
	}
	public int getNeed_days() {
		return need_days;
	}
	public void setNeed_days(int need_days) {
		this.need_days = need_days;
	}
	public int getAuto_get_days() {
		return auto_get_days;
	}
	public void setAuto_get_days(int auto_get_days) {
		this.auto_get_days = auto_get_days;
	}
	public float getCustom_total_days() {
		return custom_total_days;
	}
	public void setCustom_total_days(float custom_total_days) {
		this.custom_total_days = custom_total_days;
	}
	public int getIs_choosed() {
		return is_choosed;
	}
	public void setIs_choosed(int is_choosed) {
		this.is_choosed = is_choosed;
	}
	public String getUpdate_day() {
		return update_day;
	}
	public void setUpdate_day(String update_day) {
		this.update_day = update_day;
	}
	public int getBack_up_mark() {
		return back_up_mark;
	}
	public void setBack_up_mark(int back_up_mark) {
		this.back_up_mark = back_up_mark;
	}
	public int getIncome_expenditure_id() {
		return income_expenditure_id;
	}
	public void setIncome_expenditure_id(int income_expenditure_id) {
		this.income_expenditure_id = income_expenditure_id;
	}
	public String getOldItem() {
		return oldItem;
	}
	public void setOldItem(String oldItem) {
		this.oldItem = oldItem;
	}
}
