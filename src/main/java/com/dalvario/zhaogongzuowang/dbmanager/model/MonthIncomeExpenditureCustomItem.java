/*
 * Maps one row of month_income_expenditure_custom_item through ActiveAndroid's Model, one custom
 * income or expense line for a month. Every field is a column, and the class has only getters and
 * setters with no checks, so any value, null included, is stored as set. Fields are
 * package-private, so code in this package can also touch them directly.
 */
package com.dalvario.zhaogongzuowang.dbmanager.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/***
 * 功能: 每个月的其他收入和其他支出的明细存储一张表
 */
@Table(a = "month_income_expenditure_custom_item")
public class MonthIncomeExpenditureCustomItem extends Model {
	/**
	 * month and back_up_mark are the two columns marked k=true in this table.
	 */
	@Column(a = "month",k=true)
	String month;
	@Column(a = "income_expenditure_id")
	int income_expenditure_id;
	@Column(a = "income_expenditure_desc")
	String income_expenditure_desc;
	@Column(a = "income_expenditure_type")
	int income_expenditure_type;
	/**
	 * Stored as int here, while custom_total_days below is a float, so fractional day counts fit
	 * only in that column.
	 */
	@Column(a = "need_days")
	int need_days;
	@Column(a = "custom_total_days")
	float custom_total_days;
	@Column(a = "update_day")
	String update_day;
	@Column(a = "back_up_mark",k=true)
	int back_up_mark;
	/**
	 * Has no initializer, so it is null until setOldItem runs, unlike oldItem in
	 * MonthlyIncomeExpenditureSummary, which starts as "".
	 */
	@Column(a = "oldItem")
	String oldItem;
	

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getIncome_expenditure_id() {
		return income_expenditure_id;
	}

	public void setIncome_expenditure_id(int income_expenditure_id) {
		this.income_expenditure_id = income_expenditure_id;
	}

	public String getIncome_expenditure_desc() {
		return income_expenditure_desc;
	}

	public void setIncome_expenditure_desc(String income_expenditure_desc) {
		this.income_expenditure_desc = income_expenditure_desc;
	}

	public int getIncome_expenditure_type() {
		return income_expenditure_type;
	}

	public void setIncome_expenditure_type(int income_expenditure_type) {
		this.income_expenditure_type = income_expenditure_type;
	}

	public int getNeed_days() {
		return need_days;
	}

	public void setNeed_days(int need_days) {
		this.need_days = need_days;
	}

	public float getCustom_total_days() {
		return custom_total_days;
	}

	public void setCustom_total_days(float custom_total_days) {
		this.custom_total_days = custom_total_days;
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

	public String getOldItem() {
		return oldItem;
	}

	public void setOldItem(String oldItem) {
		this.oldItem = oldItem;
	}
}
